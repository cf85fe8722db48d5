/*
 * Response envelope whose object or rows fields carry ProductDetailEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.ProductDetailEntity;

public class ProductDetailResponse extends BaseResponse<ProductDetailEntity> {
}
