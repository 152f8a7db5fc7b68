/*
 * Plain holder for one ranking or score-wall row; the screens fill it from cloud objects and the
 * adapters read it. The score field is spelled sorce in its getter and setter too.
 */
package com.evnolia.studyversion.bean;

/**
 * One row of a score wall or ranking.
 */
public class Sorce {
    /**
     * Starts at 1: PulldownViewActivity sets it from the row's position in the list it builds, so
     * it is not a value read from the cloud.
     */
    private int rank;
    private String name;
    private String level;
    /**
     * A long, matching AVObject.getLong("score"), so large scores are not cut down to an int.
     */
    private long sorce;
    private String declaration;
    private String address;

    public void setRank(int rank){
        this.rank = rank;
    }
    public int getRank(){
        return this.rank;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
    public void setLevel(String level){
        this.level = level;
    }
    public String getLevel(){
        return this.level;
    }
    public void setSorce(long sorce){
        this.sorce = sorce;
    }
    public long getSorce(){
        return this.sorce;
    }
    public void setDeclaration(String declaration){
        this.declaration = declaration;
    }
    public String getDeclaration(){
        return this.declaration;
    }
    public void setAddress(String address){
        this.address = address;
    }
    public String getAddress(){
        return this.address;
    }
}
