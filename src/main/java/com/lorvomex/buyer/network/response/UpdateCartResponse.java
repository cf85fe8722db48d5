/*
 * Response envelope whose object or rows fields carry UpdateCartResponseEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.UpdateCartResponseEntity;

public class UpdateCartResponse extends BaseResponse<UpdateCartResponseEntity> {
}
