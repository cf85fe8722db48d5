package com.lorvomex.buyer.model;

/**
 * Holds only the avatar address.
 */
public class UserIconModel {
    /**
     * UserIcon	//用户图像	头像
     */
    public String UserIcon;
}
