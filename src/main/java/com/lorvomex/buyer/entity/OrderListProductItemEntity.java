package com.lorvomex.buyer.entity;

/**
 * 订单商品列表项实体类
 *
 */
public class OrderListProductItemEntity {
    /**
     * Every field is a String, including the count num.
     */
    public String img;//商品图
    public String tit;//商品名称
    public String num;//商品数
    public String no;//商品编号
}
