/*
 * Holds the reply to adding a product to the cart: the cart count and the added item.
 */
package com.lorvomex.buyer.entity;

/**
 * 添加购物车成功后
 *
 */
public class AddCartResponseEntity {
    public int carnum;//购物车里有的数量
    public CartProductEntity shoppingcart;//刚添加到购物车的商品
}
