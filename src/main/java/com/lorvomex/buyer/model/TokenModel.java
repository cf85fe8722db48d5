package com.lorvomex.buyer.model;

/**
 * Holds the token used for later calls.
 */
public class TokenModel {
    /**
     * Token	生成用户Token 用于后续接口调用
     */

    public String Token;

}
