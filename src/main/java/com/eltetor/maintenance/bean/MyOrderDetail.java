package com.eltetor.maintenance.bean;

/**
 * A page of the worker's own orders: the same shape as a page of open orders.
 */
public class MyOrderDetail extends OrderDetail {
}
