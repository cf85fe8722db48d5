/*
 * Carries the id returned after an address is added.
 */
package com.lorvomex.buyer.model;

public class AddressAddResultModel {

    public int addressID;
}
