/*
 * A search keyword with its search count, id and deletion state.
 */
package com.lorvomex.buyer.model;

public class HotkeyModel {

    public String Keyword;
    public int SearchNum;
    public int Id;
    public int delState;
}
