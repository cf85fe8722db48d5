/*
 * Holds one call-preference option with its ids and display text.
 */
package com.lorvomex.buyer.entity;

/**
 * 选择电话
 *
 */
public class OrderSendSceneCallEntity {
    public long Id;
    public int DicId;
    public String ItemName;
}
