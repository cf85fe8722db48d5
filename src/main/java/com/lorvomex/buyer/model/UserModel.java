package com.lorvomex.buyer.model;

/**
 * Gender, Birthday and CreateTime arrive as numbers, not text.
 */
public class UserModel {

    /**
     * RecommNumber	推荐码
     * Token	生成用户Token 用于后续接口调用
     * Mobile	手机号码
     * UserName	学生采购主体名称
     * UserIcon	图像
     * AreaId	用户最后登录地区标识
     * ...	...
     */
    public String Token;
    public String UserIcon;
    public String Mobile;
    public String UserName;
    public String NickName;
    public String RecommNumber;
    // 销售人员专属服务电话
    public String SpecialServiceNumber;
    public int Gender;
    public long Birthday;
    public String RealName;
    public int AreaId;
    public String ProvinceName;
    public String CityName;
    public String AreaName;
    public boolean IsDealer;
    public boolean IsBuyer;
    public long UserId;
    public String dealeridentity;
    public long CreateTime;
    // 酒杯
    public int CashCount;
    //二维码
    public String QCodeUrl;
    // WineBalance	酒币	酒币字段不为空和非0时， 显示酒币身份，点击跳转／filestation／index.html
    public double WineBalance;
    //【微商城】资金管理/我的酒币 Url地址	Url跳转地址
    public String WineBalanceUrl;
    // 余额	余额字段不为空和非0时. 显示普通用户右侧个人余额，点击跳转/balance.html
    public double Balance;
    //【微商城】资金管理/我的余额  Url 地址	Url跳转地址
    public String BalanceUrl;
}
