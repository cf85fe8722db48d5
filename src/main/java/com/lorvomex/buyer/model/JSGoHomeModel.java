package com.lorvomex.buyer.model;

/**
 * Holds a target page type; the constants use values 1, 2 and 4, so 3 is not a defined type.
 */
public class JSGoHomeModel {
    public static final int Home = 1;//首页
    public static final int Order = 2;//订单
    public static final int RaiseWine = 4;//余票
    //1首页
    //2订单
    //4余票
    public int type;
}
