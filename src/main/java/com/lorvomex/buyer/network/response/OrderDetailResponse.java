/*
 * Response envelope whose object or rows fields carry OrderDetailEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.OrderDetailEntity;

public class OrderDetailResponse extends BaseResponse<OrderDetailEntity> {
}
