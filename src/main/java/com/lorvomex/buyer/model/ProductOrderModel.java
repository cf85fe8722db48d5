package com.lorvomex.buyer.model;

/**
 * Id selects a sort order, from 0 to 3.
 */
public class ProductOrderModel {
    //0 综合排序
    //1 销量
    //2 价格
    //3 人气
    public int Id;
    //名称
    public String Name;
}
