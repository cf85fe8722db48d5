package com.lorvomex.buyer.model;

/**
 * MenuType 0 needs no check, 1 needs login, 2 needs login and a chosen area.
 */
public class ProfileModel {
    /**
     * Id	标识
     * Img	菜单图标
     * Title	菜单标题
     * Link	菜单点击跳转
     * GroupId	分组 ID
     * MenuType	是否允许登陆可访问	0：不验证， 1 需要验证， 2 需要验证并选择区域
     */
    public int Id;
    public String Img;
    public String Title;
    public String Link;
    public int GroupId;
    public int MenuType;
    public String Mark;
    public String TitleColor;
}
