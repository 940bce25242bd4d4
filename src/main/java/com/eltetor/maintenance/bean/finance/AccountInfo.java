/*
 * Payout account details: Alipay name and account, holder name, user code, bank card, bank name
 * and open. All are strings with getters only, so card numbers keep their leading zeros and are
 * never treated as numbers here; unset fields read null.
 */
package com.eltetor.maintenance.bean.finance;

public class AccountInfo {

    private String alipayName;
    private String alipayAccount;
    private String name;
    private String userCode;
    private String bankCard;
    private String bankName;
    private String open;

    public String getAlipayName() {
        return alipayName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getName() {
        return name;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public String getOpen() {
        return open;
    }
}
