/*
 * Request description whose data map is a TreeMap, so its entries iterate in sorted key order.
 */
package com.lorvomex.buyer.model;

import java.util.TreeMap;

public class JSPostModel {
    //请求路径
    public String path;
    //请求数据
    public TreeMap<String, Object> data;
    //数据解密方法
    public String action;
}
