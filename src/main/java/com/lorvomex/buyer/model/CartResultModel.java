/*
 * Cart result built for display: code and message, the extra address and group-buy flags, the
 * dealer groups and the cost summary, all set once through the constructor.
 */
package com.lorvomex.buyer.model;

import java.util.ArrayList;

public class CartResultModel {
    public int code;

    public String message;
    public CartResponseModel.ExtraObjectModel mExtraObjectModel;

    public ArrayList<CartModel> cartModelList;

    public CartCostModel cartCostModel;

    public CartResultModel(int code, String message, CartResponseModel.ExtraObjectModel ExtraObjectModel, ArrayList<CartModel> cartModelList, CartCostModel cartCostModel) {
        this.code = code;
        this.message = message;
        this.mExtraObjectModel = ExtraObjectModel;
        this.cartModelList = cartModelList;
        this.cartCostModel = cartCostModel;
    }
}
