/*
 * Response envelope whose object or rows fields carry OrderPayStatusEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.OrderPayStatusEntity;

public class OrderPayStatusResponse extends BaseResponse<OrderPayStatusEntity> {
}
