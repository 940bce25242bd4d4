/*
 * Holds an upload token and a domain string, both read-only.
 */
package com.eltetor.maintenance.bean.qiniu;

public class QiniuBean {

    private String token;
    private String domain;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
