/*
 * One dealer's group in the shopping cart: dealer details, its products and two UI flags.
 * isSelected reports whether any product is checked. setIsAllCheck recomputes isAllCheck from the
 * products' check and business states and may clear isCanClick. The nested product class converts
 * to and from ProductModel, and its identity is PlatProductId.
 */
package com.lorvomex.buyer.model;

import java.util.List;

public class CartModel {

    public String DealerIcon;
    public String ShowName;
    public long UserId;
    public float UserScore;
    public int CommentNum;
    public String Distance;
    public String MuchToSendGapBetween;
    public int DeliverStatus;
    public List<LstShoppingCartProductModel> lstShoppingCartProduct;
    /**
     * Both flags start true; only setIsAllCheck clears them.
     */
    public boolean isAllCheck=true;
    public boolean isCanClick=true;
    public int IsExpressDeliver;

    /**
     * Returns true at the first product with IsCheck 1; an empty list gives false. The list must
     * be non-null, because it is iterated without a check.
     */
    public boolean isSelected() {
        boolean isSelected = false;
        for (LstShoppingCartProductModel model : lstShoppingCartProduct) {
            if (model.IsCheck == 1) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Resets isAllCheck to true, then scans the products. An unchecked product clears isAllCheck
     * but the scan goes on; a closed product (DeliverStatus 0) clears both flags and stops the
     * scan. For [checked open, unchecked open, checked closed], both flags end false, and a null
     * or empty list leaves isAllCheck true. Nothing here sets isCanClick back to true.
     */
    public void setIsAllCheck(){
        isAllCheck=true;
        if(lstShoppingCartProduct!=null&&lstShoppingCartProduct.size()>0){
            for (LstShoppingCartProductModel groupModel : lstShoppingCartProduct) {
                //判断所有条目是否存在不营业的情况，不允许单击和全选
                if(groupModel.DeliverStatus==0){
                    isCanClick=false;
                    isAllCheck=false;
                    break;
                }
                if(groupModel.IsCheck==0){
                    isAllCheck=false;
                    continue;
                }
            }
        }
    }

    public static class LstShoppingCartProductModel {
        public long Id;
        public int Resource;
        public String PlatProductId;
        public float SalePrice;
        public String ProductTitle;
        public int IsCheck;

        public PromotionsModel ShoppingCartPromotion;
        public int ProductStock;
        public String ProductImage;
        public int Num;
        public int DeliverStatus;//1是营业   0是停业中

        public LstShoppingCartProductModel() {
        }


        /**
         * Copies PlatProductId, title, image, stock and price, and copies BuyNumber into Num. Id,
         * IsCheck, Resource, the promotion and DeliverStatus stay at their defaults.
         */
        public static LstShoppingCartProductModel newFromProductModel(ProductModel productModel) {
            LstShoppingCartProductModel model = new LstShoppingCartProductModel();
            model.PlatProductId = productModel.PlatProductId;
            model.ProductTitle = productModel.ProductTitle;
            model.ProductImage = productModel.ProductImage;
            model.ProductStock = productModel.ProductStock;
            model.SalePrice = productModel.SalePrice;
            model.Num = productModel.BuyNumber;
            return model;
        }

        /**
         * Reverses newFromProductModel over the same six fields, with Num going back to BuyNumber.
         */
        public ProductModel formatProductModel() {
            ProductModel model = new ProductModel();
            model.PlatProductId = PlatProductId;
            model.ProductTitle = ProductTitle;
            model.ProductImage = ProductImage;
            model.ProductStock = ProductStock;
            model.SalePrice = SalePrice;
            model.BuyNumber = Num;
            return model;
        }

        /**
         * Products match by PlatProductId alone, so two cart lines of the same product are equal.
         * This object's PlatProductId must be non-null.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof LstShoppingCartProductModel)) {
                return false;
            }

            LstShoppingCartProductModel compareClass = (LstShoppingCartProductModel) obj;
            return this.PlatProductId.equals(compareClass.PlatProductId);
        }

        /**
         * The hash uses PlatProductId only, matching equals.
         */
        @Override
        public int hashCode() {
            int result = 17;
            result = 37 * result + PlatProductId.hashCode();
            return result;
        }
    }
}
