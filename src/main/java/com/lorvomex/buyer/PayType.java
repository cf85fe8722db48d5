/*
 * Maps payment methods to integer codes through getValue: balance is 1, offline face-to-face is 2
 * and online is 3.
 */
package com.lorvomex.buyer;

public enum PayType {
    /**
     * 余额支付
     */
    BalancePay(1),
    /**
     * 线下面对面支付
     */
    FaceToFacePay(2),
    /**
     * 在线支付
     */
    OnlinePay(3);

    private int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
