/*
 * Maps order stages to integer codes through getValue. The codes run from 1 to 6 and then jump to
 * 9 and 10, so use getValue rather than ordinal(): TradeSuccess has ordinal 6 but code 9.
 */
package com.lorvomex.buyer;

public enum OrderStatus
{

    /**
     * 待付款
     */
    WaitPay(1),

    /**
     * 待确认
     */
    WaitConfirm(2),

    /**
     * 待付款待确认
     */
    UnPayWaitConfirm(3),

    /**
     * 待收货
     */
    WaitConfirmGood(4),
    /**
     * 配送中
     */
    Distribution(5),

    /**
     * 已送达
     */
    SendTo(6),
    /**
     * 交易成功
     */
    TradeSuccess(9),

    /**
     * 交易关闭
     */
    TradeClose(10);

    private int value;

    OrderStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
