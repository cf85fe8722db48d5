/*
 * Holds API and picture host strings, each split into separate url and port string fields.
 */
package com.lorvomex.buyer.model;

public class UrlModel {

    /**
     * api_port : 222
     * pic_port : 228
     */

    public String api_port;
    public String api_url;
    public String pic_port;
    public String pic_url;
}
