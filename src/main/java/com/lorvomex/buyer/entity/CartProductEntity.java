/*
 * Holds one cart line for a product, with its dealer id, price, quantity and stock; its identity
 * is the cart row Id.
 */
package com.lorvomex.buyer.entity;

import java.io.Serializable;

/**
 * 购物车中商品实体类
 *
 */
public class CartProductEntity implements Serializable{
	public long Id;
	public long DealerId;//所属经销商的ID
	public String ProductId;
	public String ProductTitle;
	public String ProductImage;//缩略图
	public float SalePrice;//应付金额
	public int Num;//购买数量
	public long ProductStock;//商品库存
	public CartProductEntity() {
		super();
	}
	
	/**
	 * Matches on Id only, so changes to quantity or price do not affect equality.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CartProductEntity) {
			CartProductEntity p = (CartProductEntity) o;
			return this.Id == p.Id;
		}
		return false;
	}

	/**
	 * The hash depends only on Id, so items that are equal share a hash.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + ((Long)Id).hashCode();
		return result;
	}
}
