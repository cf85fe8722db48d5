/*
 * Holds a single express charge amount.
 */
package com.lorvomex.buyer.model;

public class ExpresschargeModel {

    public float expresscharge;
}
