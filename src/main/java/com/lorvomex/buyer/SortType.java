/*
 * Maps sort orders to integer codes through getValue: distance is 1, price is 2, sales volume is 3
 * and score is 4.
 */
package com.lorvomex.buyer;

public enum SortType
{
    /**
     * 距离
     */
    Distance(1),

    /**
     * 价格
     */
    Price(2),

    /**
     * 销售量
     */
    SalesVolume(3),

    /**
     * 评分
     */
    Score(4);

    private int value;

    SortType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
