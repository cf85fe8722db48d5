/*
 * Holds a single user avatar value as a string.
 */
package com.lorvomex.buyer.entity;

/**
 * 用户头像
 *
 */
public class UserIconEntity {
    public String UserIcon;
}
