/*
 * Holds one ledger record of a balance or commission change, with income and outgoing amounts and
 * the balance left after it.
 */
package com.lorvomex.buyer.entity;

/**
 * 余额或佣金变动流水
 *
 */
public class BalanceLogEntity {
  public long Id;
  public long UserId;
  public float InCome;//金额收入
  public float OutCome;//金额支出
  public float Balance;//变更后余额
  public int TradeType;
  public String TradeName;
  public String TradeDate;
  public String Remark;//备注说明
}
