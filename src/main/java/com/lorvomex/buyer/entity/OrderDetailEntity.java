/*
 * Holds the full detail of one order: buyer and dealer info, delivery address, amounts, payment
 * type and the applied coupon. Its line items and progress steps arrive as two separate lists.
 */
package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 订单详情
 *
 */
public class OrderDetailEntity {
    public String Id;
    public long OrderId;
    public long UserId;//买家id
    public String UserName;
    public long DealerId;//经销商id
    public String DealerName;//经销商名称
    public String UserIcon;//经销商头像
    public String CreateTime;//下单时间
    public String UpdateTime;//最后一次操作时间
    public int OrderState;//订单状态
    public int refundState;//退款状态
    public String DeliveryTime;//配送时间
    public String SpecifyDeliveryTime;//指定配送时间
    public boolean IsEvaluate;//是否评论过
    public String PayTime;//支付时间
    public String ShipTime;//确定收货时间
    public String AreaName;//经销商所在区域
    public String SpecialServiceNumber;//客服电话
    public String CustomerServiceNumber;
    public String UserRemark;//用户备注
    public int PaymentType;	//支付方式 0：不指定支付方式，1：余额支付，2：支付宝，3：微信
    public String ShipTo;//收货人
    public String Mobile;//收货人电话号码
    public int AreaId;//销售区域ID
    public String Province;
    public String CityName;
    public String Address;
    public String Remark;//备注
    public String OrderTitle;
    public long ProductsCount;
    public float ProductsPrice;
    public float OrderWeight;//重量
    public float OrderAmount;//订单总金额
    public float OtherPrice;
    public String OutTime;
    public VoucherEntity CashCoupon;
    /**
     * These are the order's line items; each one carries its own IsEvaluate flag, apart from the
     * order-level flag.
     */
    public ArrayList<OrderDetailItemEntity> dtOrderItem;
    /**
     * These are the order's progress steps, one entry per recorded action.
     */
    public ArrayList<OrderDetailActionEntity> dtOrderAction;

    public String ShareUrl;
    public String TelPhone;
    public boolean ShareStatus;
}
