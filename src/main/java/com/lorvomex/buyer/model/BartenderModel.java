/*
 * Serializable dealer record whose identity is UserId alone. Three constants name the dealer
 * kinds, and the other fields hold profile, location, promotion and sales data.
 */
package com.lorvomex.buyer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BartenderModel implements Serializable {
    public static final int BARTENDER_MOVE = 1;//流动
    public static final int BARTENDER_FIXED = 2;//固定
    public static final int STORE = 3;//店铺
    public long ProductNum;
    //酒商ID
    public long UserId;
    //酒商名称
    public String RealName;
    //酒商名称
    public String ShowName;
    //头像路径
    public String UserIcon;
    //评分
    public float UserScore;
    public String Distince;
    //评论
    public String Comment;
    //评论数量
    public int CommoneNum;
    //送达时间类型
    public int SendTimeType;
    // 最小起送费
    public float MuchToSend;
    //0:店铺休息中1:店铺正常营业
    public int DeliverStatus;

    public ArrayList<PromotionsModel> LstAreaPromotion;
    //纬度
    public double Latitude;
    //经度
    public double Longitude;
    public String DeliveryAddress;
    //手机号
    public String Mobile;
    public int DealerType;
    // 销售量
    public long SaleCount;



    /**
     * Equal when UserId matches, whatever the other fields hold, so a fresh copy finds the stored
     * dealer in lists and sets.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BartenderModel) {
            BartenderModel bartenderModel = (BartenderModel) obj;
            return UserId == bartenderModel.UserId;
        }
        return false;
    }

    /**
     * The hash uses UserId only, matching equals; UserId 2 gives 37 * 17 + 2 = 631.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((Long) UserId).hashCode();
        return result;
    }
}
