/*
 * Holds a login result: token, tempKey and expireTime, all strings; expireTime is never parsed or
 * checked here.
 */
package com.eltetor.maintenance.bean;

public class LoginBean {

    private String token;
    private String tempKey;
    private String expireTime;

    public String getToken() {
        return token;
    }

    public String getTempKey() {
        return tempKey;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
