package com.lorvomex.buyer.model;

import java.util.ArrayList;

/**
 * Top-level page data; lists may be null when absent.
 */
public class RaiseWineModel {
    //余票权益Product对象集合
    public ArrayList<RaiseWineProductEntity> product;
    //筹酒标题
    public String CollectTitle;
    //筹酒协议Url地址	Url跳转地址
    public String CollectAgreeUrl;
    //是否为新用户	0：老用户  1：新用户
    public int IsNewUser;
    //左侧菜单集合
    public ArrayList<RaiseWineMenuModel> MenuList;
    //咨询提示文字
    public String Chat;
    //我要咨询Url地址	Url跳转地址
    public String ChatUrl;
    //新人必读Url地址	Url跳转地址
    public String EmptyUrl;
    //头部商品图片
    public String ProductImg;
    //可获利
    public double SubProfit;
    //可获利地址url
    public String SubProfitUrl;
    /**
     * Total amount shown, with SumAmountUrl as the page it opens.
     */
    public double SumAmount;
    public String SumAmountUrl;
    //余票数量
    public int Stock;
    //余票地址url
    public String StockUrl;
    //头部商品地址url
    public String ProductUrl;
    //查看更多Url地址	Url跳转地址
    public String MoreUrl;
    //查看更多/资质与真酒质保更多地址集合
    public ArrayList<RaiseWineActionMenuModel> MoreMenuList;

    /**
     * Prices are doubles while the rate and income fields are floats, so mixed arithmetic widens
     * to double.
     */
    public static class RaiseWineProductEntity {
        //商品信息
        //礼品id
        public String ProductId;
        //礼品Url
        public String ProductUrl;
        //	合伙人价格
        public double DealerPrice;
        //	产品购买数
        public int ResNum;
        //	产品标题
        public String ProductTitle;
        //	产品图
        public String ProductImage;
        //	产品状态 【待确认、待分析、市场调研、投资完毕、采配酒厂、存储证明
        public int ProductState;
        //原价(原订单价格)
        public double DDJPrice;
        //品鉴标签，比如人数
        public String Mark;

        public int BuyNum;
        public String TransferUrl;

        //	余票起购日期
        public long StartTime;
        //	刷新订单状态日期
        public long EndTime;

        //被代购商品标识倒计时值
        public int ArriveDay;

        //	下限单价
        public double LowTradePrice;
        //	上限单价
        public double UpTradePrice;
        //	著录价格
        public double CollPrice;
        //	假期总期数
        public int TotalNum;
        //投资起止期
        public String InvestDay;
        //	合伙利率
        public float InComeRate;
        //	假期盈利
        public float InCome;
    }

    /**
     * Side menu item with an image.
     */
    public static class RaiseWineMenuModel {
        //菜单名称
        public String Title;
        //菜单Url
        public String Url;
        //图片
        public String Img;
    }

    /**
     * Same as RaiseWineMenuModel without the image.
     */
    public static class RaiseWineActionMenuModel {
        //菜单名称
        public String Title;
        //菜单Url
        public String Url;
    }

}
