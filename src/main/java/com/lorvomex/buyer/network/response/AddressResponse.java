/*
 * Response envelope whose object or rows fields carry AddressEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.AddressEntity;

public class AddressResponse extends BaseResponse<AddressEntity> {
}
