/*
 * Response envelope whose object or rows fields hold plain String values.
 */
package com.lorvomex.buyer.network.response;

public class CustomResponse extends BaseResponse<String> {
}
