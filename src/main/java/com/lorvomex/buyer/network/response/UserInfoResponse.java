/*
 * Response envelope whose object or rows fields carry UserEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.UserEntity;

public class UserInfoResponse extends BaseResponse<UserEntity> {

}
