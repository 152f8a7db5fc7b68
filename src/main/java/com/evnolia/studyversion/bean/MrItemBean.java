/*
 * Plain holder for one entry: a numeric id, an unLikeId string and a sentence, read and written
 * through accessors; the fields stay 0 and null until set.
 */
package com.evnolia.studyversion.bean;

public class MrItemBean {

    private int id;
    private String unLikeId;
    private String sentence;

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }
    public void setUnLikeId(String unLikeId){
        this.unLikeId = unLikeId;
    }
    public String getUnLikeId(){
        return this.unLikeId;
    }
    public void setSentence(String sentence){
        this.sentence = sentence;
    }
    public String getSentence(){
        return this.sentence;
    }
}
