package com.lorvomex.buyer.entity;

/**
 * 订单商品
 *
 */
public class OrderDetailItemEntity {
    /**
     * A single product line in an order detail.
     */
    public long Id;
    public String OrderId;//订单编号
    public long DealerId;//经销商id
    public long BrandId;//品牌id
    public String ProductId;//商品id
    public String OrderTitle;//商品名称
    public String ProductImage;//商品图片
    public int BuyNumber;//购买数量
    /**
     * BuyPrice is the price paid, and CostPrice is kept beside it.
     */
    public float BuyPrice;//购买价
    public float CostPrice;//成本价
    public String BrandName;//品牌名称
    public String ProductNo;
    public boolean IsEvaluate;//是否评论过
}
