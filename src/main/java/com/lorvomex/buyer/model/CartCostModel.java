/*
 * Cart cost summary: a savings title and text, the payable total and the discount.
 */
package com.lorvomex.buyer.model;

public class CartCostModel {

    public String StrSaveTitle;
    public String Save;
    public double Payable;
    public float DiscountAmount;
}
