/*
 * Data holder for one service entry: two ids, a title, a double money amount, several int flags
 * and codes, and two group strings. Values come in through the all-fields constructor or the
 * setters and go out through the getters and toString. RepairOrderObject and ServiceBeanForServer
 * carry lists of these.
 */
package com.eltetor.maintenance.bean.service;

public class Item {

    private int cfgId;

    private int id;

    private int isNumMulti;

    private int num;

    private int isSelect;

    private int itemType;

    /**
     * Stored as a double, so amounts such as 0.1 are binary approximations and sums of them can
     * drift by small fractions.
     */
    private double money;

    private String singleGroup;

    private String multiGroup;

    private String title;

    private int type;

    private int isCustom;

    public int getCfgId() {
        return cfgId;
    }

    public void setCfgId(int cfgId) {
        this.cfgId = cfgId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsNumMulti() {
        return isNumMulti;
    }

    public void setIsNumMulti(int isNumMulti) {
        this.isNumMulti = isNumMulti;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSingleGroup() {
        return singleGroup;
    }

    public void setSingleGroup(String singleGroup) {
        this.singleGroup = singleGroup;
    }

    public String getMultiGroup() {
        return multiGroup;
    }

    public void setMultiGroup(String multiGroup) {
        this.multiGroup = multiGroup;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    /**
     * The only constructor, so every Item needs all twelve values. Its parameter order differs
     * from the field order (itemType, title, money, id, cfgId come first), and with eight int
     * parameters a swapped pair still compiles, so callers must match positions exactly.
     */
    public Item(int itemType, String title, double money, int id, int cfgId, int isSelect, int type,
                int isNumMulti, int num, String singleGroup, String multiGroup, int isCustom) {
        this.cfgId = cfgId;
        this.id = id;
        this.isNumMulti = isNumMulti;
        this.num = num;
        this.isSelect = isSelect;
        this.itemType = itemType;
        this.money = money;
        this.singleGroup = singleGroup;
        this.multiGroup = multiGroup;
        this.title = title;
        this.type = type;
        this.isCustom = isCustom;
    }

    /**
     * Prints fields in declaration order, not constructor order, and quotes the three strings; a
     * null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "Item{" +
                "cfgId=" + cfgId +
                ", id=" + id +
                ", isNumMulti=" + isNumMulti +
                ", num=" + num +
                ", isSelect=" + isSelect +
                ", itemType=" + itemType +
                ", money=" + money +
                ", singleGroup='" + singleGroup + '\'' +
                ", multiGroup='" + multiGroup + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", isCustom=" + isCustom +
                '}';
    }
}
