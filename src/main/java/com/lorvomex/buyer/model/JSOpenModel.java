/*
 * Data holder with two public string fields and no logic.
 */
package com.lorvomex.buyer.model;

public class JSOpenModel {
    //标题
    public String title;
    //跳转地址
    public String url;
}
