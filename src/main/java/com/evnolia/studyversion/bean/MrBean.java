/*
 * Holds a data string and a list of MrItemBean entries; the setters store the given references as
 * they are, with no checks.
 */
package com.evnolia.studyversion.bean;

import java.util.List;

public class MrBean {
    private String data;
    private List<MrItemBean> mrItemList;


    public void setData(String data){
        this.data = data;
    }
    public String getData(){
        return this.data;
    }
    public void setMrItemList(List<MrItemBean> mrItemList){
        this.mrItemList = mrItemList;
    }
    public List<MrItemBean> getMrItemList(){
        return this.mrItemList;
    }

}
