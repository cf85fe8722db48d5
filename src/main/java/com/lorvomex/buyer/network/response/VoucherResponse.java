/*
 * Response envelope whose object or rows fields carry VoucherEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.VoucherEntity;

public class VoucherResponse extends BaseResponse<VoucherEntity> {
}
