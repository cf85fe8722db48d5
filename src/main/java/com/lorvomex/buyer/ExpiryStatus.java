/*
 * Maps expiry state to the integer returned by getValue: UnExpired is 0 and Expired is 1.
 */
package com.lorvomex.buyer;

public enum ExpiryStatus
{
    /**
     * 未过期
     */
    UnExpired(0),

    /**
     * 超期
     */
    Expired(1);

    private int value;

    ExpiryStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
