package com.lorvomex.buyer.entity;

import java.io.Serializable;

public class LocationEntity implements Serializable {
	/**
	 * A located place, holding its address parts and coordinates.
	 */
	public String address; // 地址
	public String province; // 省
	public String city; // 市
	public String district; // 区县
	public String street; // 街道
	public double latitude; // 纬度值
	public double longitude; // 经度值
	public String name; // 地址名称
}
