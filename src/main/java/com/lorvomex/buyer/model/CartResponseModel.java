/*
 * Raw cart response: code, message, dealer groups, and an extra object with an address status and
 * a group-buy permission.
 */
package com.lorvomex.buyer.model;

import java.util.List;

public class CartResponseModel {
    public int code;
    public String message;
    /*
      object字段，包括IsAllowedGroupon和addressstatus字段
    */
    public ExtraObjectModel object;
    public List<CartModel> rows;

    public static class ExtraObjectModel {
        /**
         * An Integer rather than an int, so an absent value stays null.
         */
        public Integer addressstatus;
        public int IsAllowedGroupon;

    }
}
