/*
 * Holds one progress step of an order, with its action code, name, content and time.
 */
package com.lorvomex.buyer.entity;

/**
 * 订单进度
 *
 */
public class OrderDetailActionEntity{
	public long Id;
	public long UserId;
	public String OrderId;
	public String ActCode;
	public String ActName;
	public String ActContent;
	public String CreateDate;
}
