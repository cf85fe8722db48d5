/*
 * Holds the reply to a cart quantity update, giving the product's current stock.
 */
package com.lorvomex.buyer.entity;

/**
 * 更新数量成功后
 *
 */
public class UpdateCartResponseEntity {
    public int stock;//商品库存
}
