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
    /**
     * The getter is spelled getSentenc, so callers must use that name to read sentence.
     */
    public String getSentenc(){
        return this.sentence;
    }
}
