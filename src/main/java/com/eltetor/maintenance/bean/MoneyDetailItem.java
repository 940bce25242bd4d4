/*
 * One money record: remark, status name, creation time, amount text and a numeric status. The
 * amount is kept as text in moneyStr, and both the numeric status and a ready display name are
 * kept.
 */
package com.eltetor.maintenance.bean;

public class MoneyDetailItem {

    private String remark;
    private String statusName;
    private String creatTime;
    private String moneyStr;
    private int status;

    public String getRemark() {
        return remark;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public int getStatus() {
        return status;
    }
}
