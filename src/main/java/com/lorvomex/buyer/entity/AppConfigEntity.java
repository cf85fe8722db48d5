package com.lorvomex.buyer.entity;

/**
 * 启动配置
 *
 */
public class AppConfigEntity {
    public String ADIMAGE;//广告图片地址
    public String ADURL;//广告跳转路径
    /**
     * These are integer flags, with 1 meaning available, not booleans.
     */
    public int ALIPAY;//是否有支付宝  1 有  0 无
    public int WEIXIN;//是否有微信  1 有  0 无
}
