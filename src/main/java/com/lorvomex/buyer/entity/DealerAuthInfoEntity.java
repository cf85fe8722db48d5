package com.lorvomex.buyer.entity;

/**
 * 经销商信息
 *
 */
public class DealerAuthInfoEntity {
    public long UserId;
    /**
     * Authentication is an integer state from 0 to 3, as listed.
     */
    public int Authentication;//认证状态0 未申请，1申请中，2 已认证，3 认证失败
    public String RealName;//真实姓名
    public int Gender;//性别
    public String IDCard;//身份证号码
    public String Birthday;//生日
    public String IDCardImg;//身份证图片
    public String DealerIcon;//头像
    public String CreateTime;//创建时间
    public String Reson;//原因
}
