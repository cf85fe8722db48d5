package com.lorvomex.buyer.model;

import java.io.Serializable;

/**
 * Serializable, since it is held by OrderDetailModel; dates are long timestamps.
 */
public class VoucherModel implements Serializable {
    /**
     * Id	编号
     * AreaId	地区
     * NeetAmount	使用限制金额
     * Amount	优惠金额
     * CashCode	优惠券编码
     * CreateDate	创建时间
     * EndDate	结束时间
     * UseState	使用状态
     * HasExpired	是否过期 0没过期1过期
     * UserId	用户
     * UseScene	使用场景
     * AreaName	地区名称
     */
    public long Id;
    public int AreaId;
    public float NeetAmount;
    public float Amount;
    public String CashCode;
    public long CreateDate;
    public long EndDate;
    // UseState	使用状态	0：未使用		1：已使用

    public int UseState;
    //HasExpired	是否过期	0：未过期		1：已过期
    public int HasExpired;
    public long UserId;
    public String UseScene;
    //   AreaName	地区名称
    public String AreaName;

}
