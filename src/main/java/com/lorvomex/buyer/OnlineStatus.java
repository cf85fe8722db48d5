/*
 * Maps online state to integer codes through getValue, starting at 1: Free is 1, Busy is 2 and
 * OffLine is 3.
 */
package com.lorvomex.buyer;

public enum OnlineStatus {
    /**
     * 空闲
     */
    Free(1),

    /**
     * 忙碌
     */
    Busy(2),

    /**
     * 离线
     */
    OffLine(3);

    private int value;

    OnlineStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
