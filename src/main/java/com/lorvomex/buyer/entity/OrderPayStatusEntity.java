/*
 * Holds an order id and an int flag for whether that order is paid.
 */
package com.lorvomex.buyer.entity;

/**
 * 订单支付状态
 *
 */
public class OrderPayStatusEntity {
    public int ispay;
    public String orderid;
}
