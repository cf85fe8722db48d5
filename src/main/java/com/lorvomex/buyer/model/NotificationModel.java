/*
 * Holds a single public url string and nothing else.
 */
package com.lorvomex.buyer.model;

public class NotificationModel {
    public String url;
}
