package com.lorvomex.buyer.model;

/**
 * Envelope for a call from a web page; value stays an Object so each action can carry its own
 * shape.
 */
public class JSModel {
    public String action;
    public String callback;
    //JSCallApp
    //exec 5130-复制，5131-打开分享弹框, 5132-显示menu ,5133-振动 ,5134-调用系统分享
    public Object value;
}
