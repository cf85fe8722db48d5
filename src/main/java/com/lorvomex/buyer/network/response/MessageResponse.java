/*
 * Response envelope whose object or rows fields carry MessageEntity values.
 */
package com.lorvomex.buyer.network.response;

import com.lorvomex.buyer.entity.MessageEntity;

public class MessageResponse extends BaseResponse<MessageEntity> {
}
