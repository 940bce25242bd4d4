/*
 * Carries an entry record: username, code, the chosen MaintainType list, Alipay and WeChat
 * accounts, settleWay, platform name, four file strings, status and reason. Every field is
 * read-only here; when a value is absent, the ints read 0 and the strings and the list read null,
 * so callers must null-check before use.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class EntryInfoBean {

    private String username;
    private String code;
    private List<MaintainType> types;
    private String alipayAccount;
    private String wxAccount;
    private int settleWay;
    private String platformName;
    /**
     * file1 to file4 are four separate strings rather than a list, so each one is read through its
     * own getter.
     */
    private String file1;
    private String file2;
    private String file3;
    private String file4;
    private int status;
    private String reason;

    public String getUsername() {
        return username;
    }

    public String getCode() {
        return code;
    }

    public List<MaintainType> getTypes() {
        return types;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public int getSettleWay() {
        return settleWay;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getFile1() {
        return file1;
    }

    public String getFile2() {
        return file2;
    }

    public String getFile3() {
        return file3;
    }

    public String getFile4() {
        return file4;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
