/*
 * One page of MoneyDetailItem rows together with totalPage, the number of pages available.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class MoneyDetail {

    private int totalPage;
    private List<MoneyDetailItem> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<MoneyDetailItem> getList() {
        return list;
    }
}
