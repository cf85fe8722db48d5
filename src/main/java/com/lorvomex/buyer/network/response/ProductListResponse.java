/*
 * Response envelope whose object or rows fields carry ProductListEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.ProductListEntity;

public class ProductListResponse extends BaseResponse<ProductListEntity> {
}
