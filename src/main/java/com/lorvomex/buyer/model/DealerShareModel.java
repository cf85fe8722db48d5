/*
 * Share text for dealer distribution: a title, a description and a link.
 */
package com.lorvomex.buyer.model;

public class DealerShareModel {

    //分销分享文案
    public String title;
    public String desc;
    public String url;
}
