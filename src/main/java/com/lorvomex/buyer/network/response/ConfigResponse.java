/*
 * Response envelope whose object or rows fields carry UrlEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.UrlEntity;

public class ConfigResponse extends BaseResponse<UrlEntity> {

}
