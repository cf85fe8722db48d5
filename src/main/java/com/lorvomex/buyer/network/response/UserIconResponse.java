/*
 * Response envelope whose object or rows fields carry UserIconEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.UserIconEntity;

public class UserIconResponse extends BaseResponse<UserIconEntity> {

}
