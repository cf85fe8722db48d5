package com.lorvomex.buyer.model;

/**
 * Same shape as OrderSendSceneCallModel, but for the contact address.
 */
public class OrderSendScenePosistionModel {

    public long Id;//2
    public String ItemName;//联系地址
    public int DicId;//427 //设置项ID：来自 11-1 数据字典 GAPOrderPageSetup
}
