/*
 * Plain getter and setter holder for one work level setting: id, level number and name, expMix and
 * expMax, a content text, a sort value and an order type count.
 */
package com.eltetor.maintenance.bean;

public class UserWorkLevelCfg {

    private int id;
    private int level;
    private String levelName;
    /**
     * expMix and expMax are independent ints; nothing here keeps one below the other.
     */
    private int expMix;
    private int expMax;
    private String expContent;
    /**
     * sort is only stored here; this class applies no ordering.
     */
    private int sort;
    private int orderTypeNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getExpMix() {
        return expMix;
    }

    public void setExpMix(int expMix) {
        this.expMix = expMix;
    }

    public int getExpMax() {
        return expMax;
    }

    public void setExpMax(int expMax) {
        this.expMax = expMax;
    }

    public String getExpContent() {
        return expContent;
    }

    public void setExpContent(String expContent) {
        this.expContent = expContent;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getOrderTypeNum() {
        return orderTypeNum;
    }

    public void setOrderTypeNum(int orderTypeNum) {
        this.orderTypeNum = orderTypeNum;
    }
}
