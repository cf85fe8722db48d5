/*
 * Response envelope whose object or rows fields carry AppConfigEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.AppConfigEntity;

public class PayConfigResponse extends BaseResponse<AppConfigEntity> {

}
