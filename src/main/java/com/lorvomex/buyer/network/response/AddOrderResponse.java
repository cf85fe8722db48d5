/*
 * Response envelope whose object or rows fields carry AddOrderResponseEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.AddOrderResponseEntity;

public class AddOrderResponse extends BaseResponse<AddOrderResponseEntity> {
}
