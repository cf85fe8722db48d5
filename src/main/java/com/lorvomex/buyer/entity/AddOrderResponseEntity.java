/*
 * Holds the reply after submitting an order: a string id, a numeric order id and the order amount.
 */
package com.lorvomex.buyer.entity;

/**
 * 提交订单成功后
 *
 */
public class AddOrderResponseEntity {
    public String id;
    public long orderId;
    public float orderamount;
}
