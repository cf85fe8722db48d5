/*
 * Holds a single cart count value.
 */
package com.lorvomex.buyer.model;

public class CartNumModel {
    public int carnum;
}
