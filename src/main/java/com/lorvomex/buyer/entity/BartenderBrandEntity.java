/*
 * Holds one serializable brand entry with its sort position and name.
 */
package com.lorvomex.buyer.entity;

import java.io.Serializable;

/**
 * 调酒师品牌实体类
 *
 */
public class BartenderBrandEntity implements Serializable {
  public long Id;
  public int SortId;
  public String BrandName;
}
