/*
 * Response envelope whose object or rows fields carry OrderSendSceneEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.OrderSendSceneEntity;

public class OrderSendSceneResponse extends BaseResponse<OrderSendSceneEntity> {
}
