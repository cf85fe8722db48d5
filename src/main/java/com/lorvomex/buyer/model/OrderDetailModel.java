/*
 * Serializable order-detail record with header fields for state, amounts, dealer, address and
 * times, plus lists of action entries and line items, an area-activity object and a coupon. Its
 * one method, toOrderListModel, projects the detail onto the smaller OrderListModel by copying
 * identity, state, amount and dealer fields and gathering each line item's image into a fresh
 * list. The nested classes are plain Serializable holders for the action log, the line items and
 * the area activity, and none of them carries logic.
 */
package com.lorvomex.buyer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailModel implements Serializable {

    public String Id;
    public int OrderState;
    public long CreateTime;//1467684659359
    public long DealerId;
    public double ProductsPrice;
    public int IsEvaluate;
    public double OtherPrice;
    public double OrderAmount;
    public int IsInvoice;
    public AreaActiveModel AreaActive;
    public VoucherModel CashCoupon;
    public String Address;
    public String Province;
    public String CityName;//赣州市
    public String AreaName;//赣县区
    public String DeliveryTime;//2016-06-12 18:00:00
    public String SpecifyDeliveryTime;
    public String Remark;
    public long ProductsCount;
    public long OrderId;//1467684676165
    public String OutTime;
    public String ShipTo;//12673 报单
    public String TelPhone;
    public String PayTime;
    public String UpdateTime;//2016-07-06 11:00:00
    public long UserId;//12673
    public int AreaId;//13406
    public String DealerName;
    public String Mobile;
    public String OrderTitle;//海天(HADAY)金标生抽1.78L
    public float OrderWeight;
    public String SpecialServiceNumber;
    public String CustomerServiceNumber;
    public int PaymentType;//3
    public String ShipTime;
    public String url;
    /**
     * Stays null unless assigned, and toOrderListModel never reads it.
     */
    public ArrayList<OrderDetailActionModel> dtOrderAction;
    /**
     * The only list toOrderListModel reads, and only each item's ProductImage.
     */
    public ArrayList<OrderDetailItemModel> dtOrderItem;
    public int shareorder;
    public String UserIcon;
    public String UserName;
    public String UserRemark;
    //增加退款状态
    public int refundState; //0未退款 1退款中 2已退款

    public boolean ShareStatus;//true 已点分享 false 未点分享
    public String ShareUrl;

    /**
     * Builds a new OrderListModel and leaves this object unchanged. List-model fields not set here
     * (detailurl, payurl, OrderItem, OrderNum, ProductsPrice, ProductsCount, Freight, OrderId,
     * OrderTitle, Share) keep their defaults, even where this class has a field of the same name.
     */
    public OrderListModel toOrderListModel() {
        OrderListModel orderListModel = new OrderListModel();
        orderListModel.Id = this.Id;
        orderListModel.OrderState = this.OrderState;
        orderListModel.CreateTime = this.CreateTime;
        orderListModel.DealerId = this.DealerId;
        // The list model calls the dealer's phone DealerMobile, and it is filled from this class's
        // Mobile field.
        orderListModel.DealerMobile = this.Mobile;
        orderListModel.DealerName = this.DealerName;
        orderListModel.OrderAmount = this.OrderAmount;
        orderListModel.IsEvaluate = this.IsEvaluate;
        orderListModel.IsInvoice = this.IsInvoice;

        // ProductImage is always a non-null list, and it is empty when dtOrderItem is null or
        // empty. With two items it holds their two ProductImage values in item order, nulls
        // included.
        orderListModel.ProductImage = new ArrayList<>();
        if (this.dtOrderItem != null) {
            for (int i = 0; i < this.dtOrderItem.size(); i++) {
                orderListModel.ProductImage.add(this.dtOrderItem.get(i).ProductImage);
            }
        }
        return orderListModel;
    }

    public static class OrderDetailActionModel implements Serializable {
        public long Id;
        public String ActName;//已经付款
        public String ActCode;//WaitReceive
        public String ActContent;//订单支付成功，等待商家接单
        public String OrderId;//1467684676165
        public long CreateDate;//1467785420347
        public long UserId;

    }

    public static class OrderDetailItemModel implements Serializable {
        public long Id;
        public String OrderId;//1467685781162
        public long DealerId;
        public long BrandId;
        public String BrandName;
        public int BuyNumber;//如果订单状态是已关闭或者已取消，其值为原购买数，否则其值为实际购买数
        public float BuyPrice;
        public String ProductId;
        public String ProductImage;//_resources\UploadFile\DefaultPicture\ProductPicture\Small\default.png
        public String ProductNo;//1002
        public String OrderTitle;//万科优+威化450G
        public float CostPrice;//成本价
        public boolean IsEvaluate;//false
    }

    public static class AreaActiveModel implements Serializable {
        public String activename;
        public String activeId;
        public float maxamount;
        public float neetamount;
        public float amount;

    }
}
