/*
 * Data holder for a dealer's details: name, icon, score, comment count, minimum order amount,
 * delivery time, position, distance and stock.
 */
package com.lorvomex.buyer.model;

public class BartenderInfoModel {
    public String DealerUrl;
    public String RealName;
    public String UserIcon;
    public float UserScore;
    public int CommentNum;
    public float MuchToSend;
    public int SendTime;//酒商送达时间
    public String Position;
    public String Distince;
    public int ProductStock;
}
