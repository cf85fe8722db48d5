/*
 * Response envelope whose object or rows fields carry CartEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.CartEntity;

public class CartListResponse extends BaseResponse<CartEntity> {
}
