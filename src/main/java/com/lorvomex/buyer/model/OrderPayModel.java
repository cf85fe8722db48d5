package com.lorvomex.buyer.model;

/**
 * Only payurl is read from the response object.
 */
public class OrderPayModel {
    /*返回数据结构( 支付结果和订单系统一样，只要调起支付就返回成功，不做是否支付成功判断)
     {
         “code”: 1,
         “message”: “创建成功”,
         “object”: {
                    “payurl”: “外部调起支付的链接，根据支付环境跳转”,
         }
     }*/
     public String payurl;
}
