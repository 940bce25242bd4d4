/*
 * Pairs the invite count and total with one InvitePage, which carries that page's InviteItem rows.
 */
package com.eltetor.maintenance.bean;

public class InviteDetail {

    private int count;
    private int total;
    private InvitePage page;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public InvitePage getPage() {
        return page;
    }
}
