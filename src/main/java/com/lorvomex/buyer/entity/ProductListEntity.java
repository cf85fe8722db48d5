/*
 * Holds one product row in a product list: title, image, prices and sales count, plus the
 * delivering person's name, pickup type, location, distance and star rating.
 */
package com.lorvomex.buyer.entity;

/**
 * 商品列表实体类
 *
 */
public class ProductListEntity {
    public String Id;
    public String ProductTitle;//标题
    public String ProductImage;//商品图片
    public float SalePrice;
    public float MarketPrice;//原价
    public long BrandId;
    public long DealerId;
    public long SaleCount;//销量
    private int ProductStock;//商品库存
    public String RealName;//配送人名称
    public int SendTimeType;
    public double Latitude;
    public double Longitude;
    public float Distince;//距离
    public float UserScore;//星级
}
