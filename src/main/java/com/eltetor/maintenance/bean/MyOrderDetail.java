package com.eltetor.maintenance.bean;

import java.util.List;

public class MyOrderDetail {

    private int totalPage;
    private List<SimpleOrder> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<SimpleOrder> getList() {
        return list;
    }
}
