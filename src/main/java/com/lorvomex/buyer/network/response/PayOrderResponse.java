/*
 * Response envelope whose object or rows fields carry PayEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.PayEntity;

public class PayOrderResponse extends BaseResponse<PayEntity> {
}
