/*
 * Bundles a brand list and a keyword list into one response object.
 */
package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 品牌和搜索历史关键字
 *
 */
public class BrandHotkeyEntity {
    public ArrayList<BrandEntity> brand;
    public ArrayList<HotkeyEntity> hotkey;
}
