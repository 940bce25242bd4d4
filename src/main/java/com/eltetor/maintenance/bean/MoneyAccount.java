/*
 * One payout account: an int type, the account string and its accountId, readable through getters
 * only.
 */
package com.eltetor.maintenance.bean;

public class MoneyAccount {

    private int type;
    private String account;
    private String accountId;

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountId() {
        return accountId;
    }
}
