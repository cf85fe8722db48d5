package com.lorvomex.buyer.model;

import java.io.Serializable;

/**
 * Discount is a float, though the listed codes are whole numbers.
 */
public class PromotionsModel implements Serializable {
    /**
     * 	ActiveId		1001						//区域活动Id
     *
     */

    public long ActiveId;
    public String AreaActiveName;
    public String AreaPromotionGapBetween;
    public String ActiveIcon;


    /*Discount  1	先下订单 再用余票		0
    2	先用余票 再下订单		1
    4	货到付款 余票可用		4*/
    public float Discount;
}
