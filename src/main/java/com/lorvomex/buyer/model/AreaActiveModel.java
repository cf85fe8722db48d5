/*
 * Data holder for an area activity: its id, its name and three amount values.
 */
package com.lorvomex.buyer.model;

public class AreaActiveModel {
    public String activeId;
    public String activename;
    public float amount;
    public float maxamount;
    public float neetamount;
}
