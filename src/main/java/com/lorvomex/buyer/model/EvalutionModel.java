/*
 * A review entry: reviewer names, service and quality scores, comment text, creation time and
 * delivery time.
 */
package com.lorvomex.buyer.model;

public class EvalutionModel {
    public String UserName;
    public String RealName;
    public float ServiceScore;
    public float WineScore;// 质量
    public String OtherSuggestions;// 评论
    public String CreateTime;
    public String NickName;// 用户昵称
    public String SendWineTime;// 送酒时长
}
