/*
 * Response envelope whose object or rows fields carry BrandHotkeyEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.BrandHotkeyEntity;

public class BrandHotkeyResponse extends BaseResponse<BrandHotkeyEntity> {

}
