/*
 * Maps payment channels to integer codes through getValue: WEIXIN is 1 and ALIPAY is 2.
 */
package com.lorvomex.buyer;

public enum PayChannel {
    /**
     * 微信支付
     */
    WEIXIN(1),
    /**
     * 支付宝支付
     */
    ALIPAY(2);

    private int value;

    PayChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
