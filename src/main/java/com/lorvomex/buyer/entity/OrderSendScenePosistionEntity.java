/*
 * Holds one delivery position option with its ids and display text.
 */
package com.lorvomex.buyer.entity;

/**
 * 选择位置
 *
 */
public class OrderSendScenePosistionEntity {
    public long Id;
    public int DicId;
    public String ItemName;
}
