package com.lorvomex.buyer.model;

/**
 * Pairs the logged-in user with the WeChat OpenId.
 */
public class WXAuthModel {
    //UserModel	UserModel	用户对象
    public UserModel model;
    //OpenId	用户openid
    public String OpenId;
}
