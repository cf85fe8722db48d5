/*
 * Bundles the delivery position options and the call options into one response.
 */
package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 送货地点要求数据绑定
 *
 */
public class OrderSendSceneEntity {
    public ArrayList<OrderSendScenePosistionEntity> position;
    public ArrayList<OrderSendSceneCallEntity> call;
}
