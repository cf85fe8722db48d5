/*
 * Carries the signed parameter set for starting a payment, plus a url field.
 */
package com.lorvomex.buyer.entity;

/**
 * 具体支付参数
 *
 */
public class PayEntity {
    public String prepayid;
    public String sign;
    public String noncestr;
    public String timestamp;
    public String packagevalue;
    public String partnerid;
    public String appid;
    public String url;

}
