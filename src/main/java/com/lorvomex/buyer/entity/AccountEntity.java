package com.lorvomex.buyer.entity;

/**
 * 个人中心实体类
 *
 */
public class AccountEntity {
  /**
   * The counts are plain ints that the UI reads as they stand, and a count that is absent defaults
   * to zero.
   */
  public int CashCouponNum;//优惠券数量
  public int FavoritesProductNum;//收藏的商品数量
  public int Integral;//积分
  public int MessageNum;//所有消息数量
  public int OrderNum;//待收货
  public int ReceiveAddressNum;//收货地址数量
  public int UnCommentOrderNum;//待评价
  public int UnReadMessageNum;//未读消息数量
  public float UserBalance;//账户余额
}
