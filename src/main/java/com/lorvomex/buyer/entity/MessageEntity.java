/*
 * Holds one entry in a message list; equality and hash use only Id.
 */
package com.lorvomex.buyer.entity;

/**
 * 消息列表实体类
 *
 */
public class MessageEntity {
	public long Id;
	public long SendUserId;
	public String Msg;
	public String SendDate;
	public String RecDate;
	public boolean IsRead;
	public long RowNumber;
	public boolean RecDelState;
	public int delState;//是否是可删除消息
	public int MsgType;
	/**
	 * Two messages are equal when their Ids match, whatever their read or delete state.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof MessageEntity) {
			MessageEntity p = (MessageEntity) o;
			return this.Id == p.Id;
		}
		return false;
	}
	
	/**
	 * The hash comes from Id alone; for example Id 2 gives 37*17+2 = 631.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + ((Long)Id).hashCode();
		return result;
	}
	
}
