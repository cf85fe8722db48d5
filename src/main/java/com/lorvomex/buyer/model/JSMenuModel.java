package com.lorvomex.buyer.model;

/**
 * Describes one menu entry; exec is kept as a string, not a number.
 */
public class JSMenuModel {
    //标题
    public String title;
    //icon
    public String icon;
    //url
    public String url;
    //exec: 0：打开，3跳转web页面 ，7跳转原生界面(当exec为7时有效)
    public String exec;
}
