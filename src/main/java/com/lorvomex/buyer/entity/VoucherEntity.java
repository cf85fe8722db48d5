package com.lorvomex.buyer.entity;

import java.io.Serializable;

/**
 * 优惠券
 *
 */
public class VoucherEntity implements Serializable{
    /**
     * A voucher where NeetAmount is the spending threshold needed to use it.
     */
    public long Id;
    public long UserId;//用户ID
    public String CreateDate;//创建日期
    public float Amount;//金额
    public float NeetAmount;//满多少
    public String UseScene;//订单类型
    /**
     * UseState is 0 for unused, -1 for used and -99 for expired.
     */
    public int UseState;//使用状态(0：未使用,-1:已用,-99:已失效)
    public long EndDate;//过期日期
    public String CashCode;//优惠券编码
    public int HasExpired;
}
