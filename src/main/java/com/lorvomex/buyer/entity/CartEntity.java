/*
 * Groups cart products under one dealer, identified by UserId. Equality and hashing use only
 * UserId, so two groups for the same dealer compare equal.
 */
package com.lorvomex.buyer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车列表实体类
 *
 */
public class CartEntity implements Serializable{
	public long UserId;
	public String DealerIcon;//头像
	public float Distance;//距离
	public double Latitude;//纬度
	public double Longitude;//经度
	public String RealName;//真实姓名
	public int SendTimeType;//取货时间类型
	public int UserStatus;//营业状态（0不在线；1休息中; 2营业中）
	public float MuchToSend;
	public ArrayList<CartProductEntity> LstUserShoppingCart;//商品列表
	public CartEntity() {
		super();
	}

	/**
	 * Only UserId is compared; the product list and the other fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CartEntity) {
			CartEntity p = (CartEntity) o;
			return this.UserId == p.UserId;
		}
		return false;
	}

	/**
	 * Uses UserId alone, consistent with equals.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + ((Long)UserId).hashCode();
		return result;
	}
}
