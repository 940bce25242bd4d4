/*
 * Profile and account flags of a user: identity, level and experience, order and income totals,
 * and several int flags. Getters named isX return int, not boolean, so callers compare them with
 * numbers. Only the pay-password, QQ and Weixin flags have setters, so those three alone can
 * change on an existing object.
 */
package com.eltetor.maintenance.bean;

public class UserBean {

    private int userid;
    private String nickname;
    private String avatar;
    private String mobile;
    private int level;
    private String workId;
    /**
     * exp and expMax are separate ints; dividing exp by expMax needs a guard for expMax being 0,
     * its default.
     */
    private int exp;
    private int expMax;
    private int totalOrders;
    private double totalIncome;
    private int isWorker;
    private int isSentWork;
    private int isWorking;
    private int isPayPasswordSet;
    private int isLoginPasswordSet;
    private int isQQ;
    private int isWeixin;

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getLevel() {
        return level;
    }

    public String getWorkId() {
        return workId;
    }

    public int getExp() {
        return exp;
    }

    public int getExpMax() {
        return expMax;
    }

    public int getTotalOrders() {
        return totalOrders;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public int isWorker() {
        return isWorker;
    }

    public int getIsSentWork() {
        return isSentWork;
    }

    public int isWorking() {
        return isWorking;
    }

    public int isPayPasswordSet() {
        return isPayPasswordSet;
    }

    public int getIsLoginPasswordSet() {
        return isLoginPasswordSet;
    }

    public int isQQ() {
        return isQQ;
    }

    public int isWeixin() {
        return isWeixin;
    }

    public void setPayPasswordSet(int isPayPasswordSet) {
        this.isPayPasswordSet = isPayPasswordSet;
    }

    public void setQQ(int isQQ) {
        this.isQQ = isQQ;
    }

    public void setWeixin(int isWeixin) {
        this.isWeixin = isWeixin;
    }
}
