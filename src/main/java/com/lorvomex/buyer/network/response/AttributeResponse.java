/*
 * Response envelope whose object or rows fields carry AttributeEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.AttributeEntity;

public class AttributeResponse extends BaseResponse<AttributeEntity> {
}
