package com.lorvomex.buyer.model;

/**
 * Both values are millisecond timestamps; the asset menu shows only while EndTime is later than
 * now.
 */
public class ProfileEndTimeModel {
    /*

    {"EndTime":1478157988811,"lastGetTime":1478157970861 }
    说明：
    EndTime ：结束 时间EndTime 大于当前时间时， 显示资产菜单，反之不显示
    lastGetTime ：最后抽奖时间

    */
    //EndTime ：结束 时间EndTime 大于当前时间时， 显示资产菜单，反之不显示
    public long EndTime;
    //lastGetTime ：最后抽奖时间
    public long lastGetTime;
}
