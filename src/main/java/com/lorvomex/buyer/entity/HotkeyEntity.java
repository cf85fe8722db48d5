/*
 * Holds one search keyword with the number of times it was searched.
 */
package com.lorvomex.buyer.entity;

/**
 * 搜索关键字（热词和历史，都用此实体类）
 *
 */
public class HotkeyEntity {
    public String Keyword;
    public int SearchNum;
}
