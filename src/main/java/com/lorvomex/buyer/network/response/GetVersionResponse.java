/*
 * Response envelope whose object or rows fields carry ClientVersionEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.ClientVersionEntity;

public class GetVersionResponse extends BaseResponse<ClientVersionEntity> {
}
