/*
 * Holds recommendation earnings: a balance log list, the current balance and a dealer flag code.
 */
package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 我的推荐
 *
 */
public class MyRecommendEntity {
    public ArrayList<BalanceLogEntity> balancelog;
    public float balance;
    public int code;//1代表是经销商 0代表不是
    
    public MyRecommendEntity() {
        super();
    }
}
