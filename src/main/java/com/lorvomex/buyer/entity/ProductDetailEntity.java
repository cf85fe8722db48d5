/*
 * Holds a product detail response: the cart count, dealer info, product info, the dealer extension
 * and the attributes.
 */
package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 商品详情
 *
 */
public class ProductDetailEntity {
    public int carnum;
    public DealerAuthInfoEntity dealerinfo;
    public ProductInfoEntity productinfo;
    public UserExtEntity userext;
    public ArrayList<ProductAttributeValueEntity> attribute;

    public ProductDetailEntity() {
        super();
    }

    /**将对象转为购物车List的对象*/
    public CartEntity toCartEntity(){
        // Builds a cart group header from userext and dealerinfo; both must be non-null, or this
        // throws NullPointerException, and the product list is left null.
        CartEntity c=new CartEntity();
        c.UserId=this.userext.UserId;
        c.Distance=this.userext.Distince;
        c.Latitude=this.userext.Latitude;
        c.Longitude=this.userext.Longitude;
        c.RealName=this.dealerinfo.RealName;
        c.DealerIcon=this.dealerinfo.DealerIcon;
        c.SendTimeType=this.userext.SendTimeType;
        c.UserStatus=this.userext.UserStatus;
        c.MuchToSend = this.userext.MuchToSend;
        return c;
    }
}
