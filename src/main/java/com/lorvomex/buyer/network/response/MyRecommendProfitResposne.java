/*
 * Response envelope whose object or rows fields carry MyRecommendEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.MyRecommendEntity;

public class MyRecommendProfitResposne extends BaseResponse<MyRecommendEntity> {
}
