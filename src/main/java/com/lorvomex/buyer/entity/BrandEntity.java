/*
 * Holds one brand as an integer id with its display name.
 */
package com.lorvomex.buyer.entity;

/**
 * 品牌实体类
 *
 */
public class BrandEntity {
  public int Id;
  public String BrandName;
}
