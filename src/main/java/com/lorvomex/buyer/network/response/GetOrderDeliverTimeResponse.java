/*
 * Response envelope whose object or rows fields carry DeliverTimeEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.DeliverTimeEntity;

public class GetOrderDeliverTimeResponse extends BaseResponse<DeliverTimeEntity> {
}
