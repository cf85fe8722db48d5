/*
 * Response envelope whose object or rows fields carry BartenderListEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.BartenderListEntity;

public class BartenderResponse extends BaseResponse<BartenderListEntity> {
}
