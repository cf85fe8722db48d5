/*
 * Holds one pickup-time option with its ids and display text.
 */
package com.lorvomex.buyer.entity;

/**
 * 取货时间配置实体类
 *
 */
public class DeliverTimeEntity {
    public long Id;
    public long DicId;
    public String ItemName;
}
