/*
 * Maps gender choices to integer codes through getValue: Secret (not disclosed) is 0, Man is 1 and
 * Woman is 2.
 */
package com.lorvomex.buyer;

public enum Gender
{
    /**
     * 保密
     */
    Secret(0),

    /**
     * 男
     */
    Man(1),

    /**
     * 女
     */
    Woman(2);


    private int value;

    Gender(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
