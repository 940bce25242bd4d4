/*
 * One page of InviteItem rows plus totalPage, the number of pages available.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class InvitePage {

    private int totalPage;
    private List<InviteItem> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<InviteItem> getList() {
        return list;
    }
}
