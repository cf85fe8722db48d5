/*
 * Response envelope whose object or rows fields carry BalanceLogEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.BalanceLogEntity;

public class BalanceLogResponse extends BaseResponse<BalanceLogEntity> {
}
