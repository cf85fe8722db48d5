/*
 * Configuration holder whose fields keep their defaults, such as updateGPS at 60, until they are
 * overwritten.
 */
package com.lorvomex.buyer.model;

public class ConfigModel {

    public String profitUrl;
    public int updateGPS = 60;
    public String imgUrl = "http://www.store.example";
    public String howDealer = "http://wx.store.example/Common/howdealer";
}
