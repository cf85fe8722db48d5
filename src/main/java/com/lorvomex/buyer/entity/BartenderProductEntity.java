/*
 * Holds one serializable hot-product summary: its image, title and sale price.
 */
package com.lorvomex.buyer.entity;

import java.io.Serializable;

/**
 * 调酒师商品实体类
 *
 */
public class BartenderProductEntity implements Serializable {
  public String ProductImage;
  public String ProductTitle;
  public float SalePrice;
}
