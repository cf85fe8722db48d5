/*
 * A single timestamped coordinate pair; all three fields are primitives that default to zero.
 */
package com.lorvomex.buyer.model;

public class OrderLocationModel {
    public double Latitude;//纬度
    public double Longitude;//经度
    public long CreateTime;//定位时间戳 12827121211
}
