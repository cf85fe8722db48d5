/*
 * Response envelope whose object or rows fields carry BalanceEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.BalanceEntity;

public class BalanceResponse extends BaseResponse<BalanceEntity> {
}
