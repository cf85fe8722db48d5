/*
 * Holds one order row in an order list. getOrderItemList parses the OrderItem string as a JSON
 * list of product entries for display.
 */
package com.lorvomex.buyer.entity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorvomex.buyer.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 *
 */
public class OrderListEntity {
    public String Id;
    public long DealerId;//经销商id
    public String DealerName;//经销商名称
    public String CreateTime;//下单时间
    public int OrderState;//订单状态 整数型（1待支付 2已支付 12待收货 4待评论 5已完成）
    public String OrderTitle;//订单标题
    public long OrderId;//订单编号
    public String ProductImage;//商品图片
    public int ProductsCount;//商品种数
    public float ProductsPrice;//商品总额
    public int Freight;//运费
    public float OrderAmount;//订单总金额
    public String OrderItem;//如果只有一种商品，那它就是商品编号
    public long OrderNum;//配送单号
    public boolean IsEvaluate;//是否评论过

    public ArrayList<OrderListProductItemEntity> getOrderItemList() {
        ArrayList<OrderListProductItemEntity> orderItemList = null;
        // A null or empty OrderItem skips parsing and falls through to the placeholder below.
        if (!TextUtils.isEmpty(OrderItem)) {
            orderItemList = JsonUtils.fromJson(OrderItem, new TypeToken<List<OrderListProductItemEntity>>() {
            }.getType());
        }
        // When parsing gives null, a list with one blank item is returned instead, so callers
        // never get null; a parsed empty list is returned as it is.
        if (orderItemList == null) {
            orderItemList = new ArrayList<>();
            orderItemList.add(new OrderListProductItemEntity());
        }
        return orderItemList;
    }
}
