package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 用户扩展类
 *
 */
public class UserExtEntity {
    /**
     * The dealer's delivery data, copied into CartEntity by ProductDetailEntity.toCartEntity.
     */
    public long UserId;
    public String DistributionDistance;//配送距离
    public long ProductNum;//商品数
    public long SaleCount;//销量
    public int UserStatus;//配送状态
    public int SendTimeType;//配送时间
    public int PresetAddressType;//是否预设
    public String DeliveryAddress;//配送地址
    /**
     * MuchToSend is copied into CartEntity.
     */
    public float MuchToSend;//距发货
    public float UserScore;//星级
    public float Distince;//距离
    public double Longitude;//经度
    public double Latitude;//维度
    public String SpecialDeliveryAddress;// 特殊地址
    public ArrayList<BartenderBrandEntity> DtBrand;//代理品牌
}
