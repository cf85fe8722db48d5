/*
 * Wraps a page of nearby bartenders together with a distance value and the total match count.
 */
package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 调酒师返回结果实体类
 *
 */
public class BartenderListEntity {
    public float distince;
    public ArrayList<BartenderEntity> nearbartender;
    public long totalcount;

    public BartenderListEntity() {
    }
}
