/*
 * Plain data holder with public fields only, pairing a product and dealer with old and new counts.
 */
package com.lorvomex.buyer.model;

public class JSAddCartModel {
    public int resource;
    public long dealerid;
    public String platproductid;
    public int oldnum;
    public int num;
    //合伙人价格，非必填项
    public float salePrice;
}
