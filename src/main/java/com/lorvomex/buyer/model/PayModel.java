package com.lorvomex.buyer.model;

/**
 * Fields are all strings, timestamp included; url is used for the Alipay path, the other fields
 * for the WeChat path.
 */
public class PayModel {

    //编号
    public String appid;
    //唯一Id
    public String partnerid;

    //固定参数
    public String packagevalue;
    /*
    * 预交易订单Id
    */
    public String prepayid;
    /**
     * 唯一字符串
     */
    public String noncestr;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 预签名
     */
    public String sign;
    //外部调起支付宝的链接
    public String url;
}
