package com.lorvomex.buyer.entity;

/**
 * 用户实体类
 *
 */
public class UserEntity {
    /**
     * Type is 0 for buyer, 1 for seller and 2 for dealer; the IsDealer and IsSeller flags also
     * exist.
     */
    public long UserId;
    public String UserName;
    public String Mobile;
    public String Email;
    public int Type;//调酒师类型 0：买家，1：卖家，2：经销商
    public String RegIp;//注册Ip地址
    public String CreateTime;//注册时间
    public String LastLoginTime;//最后一次登录时间
    public String RecommNumber;
    /**
     * DelState is 1 once the user is deleted.
     */
    public int DelState;//数据状态 0=未删除 1=已删除
    /**
     * Latitude and Longitude are strings here, unlike the double fields in other entities.
     */
    public String latitude;
    public String Longitude;
    public boolean IsDealer;//是否是经销商
    public boolean MobileVerify;//手机是否认证
    public boolean EmailVerify;//邮箱是否验证
    public boolean IsSeller;
    public int UserState;//状态
    public boolean IsBuyer;//是否购买
    public String NickName;//昵称
    public String UserIcon;//头像
    public int Gender;//性别
    public String Birthday;//出生日期
    public String ProvinceName;//省
    public int AreaId;//最后一级销售区域ID
    public String CityName;//市
    public String AreaName;//区
    public float amount;//余额
    public int Code;
}
