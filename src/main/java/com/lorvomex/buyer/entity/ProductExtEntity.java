package com.lorvomex.buyer.entity;

/**
 * 商品扩展
 *
 */
public class ProductExtEntity {
    /**
     * PlatProductId is the platform product id, kept apart from ProductId.
     */
    public String ProductId;//商品Id
    public String PlatProductId;//平台商品Id
    public long DealerId;//经销商id
    public long SaleCount;//销量
    public float ProductScore;//评分
    public long InCount;//浏览次数
}
