/*
 * Holds one bartender's listing data, including agency brands and hot products, and can turn
 * itself into a cart group header. The class is Serializable, and so are its brand and product
 * element types.
 */
package com.lorvomex.buyer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 调酒师实体类
 *
 */
public class BartenderEntity implements Serializable {
    public long UserId;
    public String UserIcon;
    public String RealName;//真实姓名
    public long ProductNum;//商品数
    public int UserStatus;//配送状态
    public long SaleCount;//月售量
    public int SendTimeType;//取货时间
    public float UserScore;
    public float Distince;
    public float MuchToSend;//距送货上门差几件
    public double Latitude;
    public double Longitude;
    public ArrayList<BartenderBrandEntity> DtBrand;//代理品牌
    public ArrayList<BartenderProductEntity> DtProduct;//热卖商品
    
    public BartenderEntity() {
        super();
    }

    /**将对象转为购物车List的对象*/
    public CartEntity toCartEntity(){
        // Copies the dealer-level fields into a new CartEntity keyed by UserId, mapping UserIcon
        // to DealerIcon and Distince to Distance; LstUserShoppingCart is left null.
        CartEntity c=new CartEntity();
        c.UserId=this.UserId;
        c.DealerIcon=this.UserIcon;
        c.Distance=this.Distince;
        c.Latitude=this.Latitude;
        c.Longitude=this.Longitude;
        c.RealName=this.RealName;
        c.SendTimeType=this.SendTimeType;
        c.UserStatus=this.UserStatus;
        c.MuchToSend = this.MuchToSend;
        return c;
    }
}
