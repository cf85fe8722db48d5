package com.lorvomex.buyer;

/**
 * 程序常量类
 */

public class AppConstants {

    /**
     * 地址分割冒号
     */
    public static String separator = ":";

    /**
     * 微信开放平台的APPID
     */
    public static String wxAppId = "YOUR_WX_APP_ID";

    /**
     * 小图的文件后缀名
     */
    public static String smallImageSuffix = "_220x220.jpg";
    /**
     * 大图的文件后缀名
     */
    public static String largeImageSuffix = "_400x400.jpg";
}
