/*
 * Response envelope whose object or rows fields carry AccountEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.AccountEntity;

public class AccountResponse extends BaseResponse<AccountEntity> {
}
