/*
 * Content for one share: title, body text, image and url strings. All are read-only here and read
 * null when absent; nothing checks the url.
 */
package com.eltetor.maintenance.bean;

public class ShareBean {

    private String title;
    private String content;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
