package com.lorvomex.buyer.entity;

/**
 * 订单明细
 *
 */
public class AddOrderRequestItemEntity {
    /**
     * One line of the order request, with one product and the quantity wanted.
     */
    public String ProductId;//商品编码
    public int BuyNumber;//购买数量
}
