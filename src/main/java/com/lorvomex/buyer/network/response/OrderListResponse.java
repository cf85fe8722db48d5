/*
 * Response envelope whose object or rows fields carry OrderListEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.OrderListEntity;

public class OrderListResponse extends BaseResponse<OrderListEntity> {
}
