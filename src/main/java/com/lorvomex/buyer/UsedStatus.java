/*
 * Maps usage state to integer codes through getValue: UnUsed is 0 and Used is 1.
 */
package com.lorvomex.buyer;

public enum UsedStatus {
    /**
     * 未使用
     */
    UnUsed(0),

    /**
     * 已使用
     */
    Used(1);

    private int value;

    UsedStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
