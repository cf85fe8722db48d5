package com.lorvomex.buyer.model;

/**
 * One contact-phone setting entry; DicId refers to a setting item.
 */
public class OrderSendSceneCallModel {

    public long Id;//1
    public String ItemName;//联系电话
    public int DicId;//428 //设置项ID：来自 11-1 数据字典 GAPOrderPageSetup
}
