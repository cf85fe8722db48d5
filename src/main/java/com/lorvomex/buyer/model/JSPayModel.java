/*
 * Pairs an int payment-type code with a PayModel of payment parameters.
 */
package com.lorvomex.buyer.model;

public class JSPayModel {
    //0微信 1支付宝
    public int paytype;
    public PayModel object;
}
