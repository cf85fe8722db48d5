/*
 * Express delivery settings: display flags, a group-buy cart URL and title, and a dealer id and
 * name.
 */
package com.lorvomex.buyer.model;

public class ExpressConfigModel {
    public int showDealer;
    public String cartGrouponUrl;
    public int showShipDealer;
    public String cartGrouponTitle;
    public long dealerId;
    public String dealerName;
}
