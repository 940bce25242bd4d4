/*
 * One review: author avatar and nickname, creation time, text and an int star value. There are
 * only getters; star reads 0 when it was never filled, and createTime stays an unparsed string.
 */
package com.eltetor.maintenance.bean;

public class Comment {

    private String avatar;
    private String nickname;
    private String createTime;
    private String content;
    private int star;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }
}
