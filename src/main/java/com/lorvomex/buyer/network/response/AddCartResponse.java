/*
 * Response envelope whose object or rows fields carry AddCartResponseEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.AddCartResponseEntity;

public class AddCartResponse extends BaseResponse<AddCartResponseEntity> {
}
