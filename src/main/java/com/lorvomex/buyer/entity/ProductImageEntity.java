/*
 * Holds one product image with its id, default flag and product id.
 */
package com.lorvomex.buyer.entity;

/**
 * 商品图片实体类
 *
 */
public class ProductImageEntity {
    public long Id;
    public boolean IsDefault;
    public String ProductId;
    public String ProductImage;
}
