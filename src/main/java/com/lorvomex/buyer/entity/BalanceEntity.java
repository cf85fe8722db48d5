/*
 * Carries a single account balance value, stored as a float.
 */
package com.lorvomex.buyer.entity;

/**
 * 余额相关的
 *
 */
public class BalanceEntity {
  public float Balance;//余额
}
