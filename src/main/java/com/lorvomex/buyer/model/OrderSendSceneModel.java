/*
 * Groups two lists of setting items, one of OrderSendSceneCallModel and one of
 * OrderSendScenePosistionModel.
 */
package com.lorvomex.buyer.model;

import java.util.ArrayList;

public class OrderSendSceneModel {

    //联系电话
    public ArrayList<OrderSendSceneCallModel> call;
    //联系地址，没有默认显示门店联系地址
    public ArrayList<OrderSendScenePosistionModel> position;
}
