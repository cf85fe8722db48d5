/*
 * Order-confirmation payload: totals, the cart grouped by dealer with each dealer's products,
 * coupons, area promotions and a group-buy flag. All three nested classes implement Serializable,
 * which Java serialization needs to write the nested objects along with the outer one.
 */
package com.lorvomex.buyer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartConfirmModel implements Serializable {

    public ShoppingCarAmountEntity ShoppingCarAmount;
    public ArrayList<ShoppingCartDealerEntity> ShoppingCartDealer;

    public ArrayList<VoucherModel> Coupon;

    public ArrayList<PromotionsModel> LstAreaPromotion;
    public int IsGroupon;

    public static class ShoppingCarAmountEntity implements Serializable {
        public double Payable;
        public float DiscountAmount;

    }

    public static class ShoppingCartDealerEntity implements Serializable {
        public String DealerIcon;
        public String ShowName;
        public long UserId;

        public int CommentNum;
        /**
         * A float here, while CartModel holds a field of the same name as a String.
         */
        public float MuchToSendGapBetween;
        public float UserScore;
        public int IsExpressDeliver;

        public List<LstShoppingCartProductEntity> lstShoppingCartProduct;

        public static class LstShoppingCartProductEntity implements Serializable {
            public int Num;
            public int Resource;
            public String PlatProductId;
            public float SalePrice;
            public String ProductImage;

            public PromotionsModel ShoppingCartPromotion;
            public int IsCheck; //0 未选中   1：选中
            public int Id;
            public String ProductTitle;
            public int ProductStock;
            public int DeliverStatus; //1 正常营业 0 不营业


        }
    }
}
