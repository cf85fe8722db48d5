/*
 * Serializable holder of four public strings with no logic, used as the link part of
 * JSShareImageTextModel.
 */
package com.lorvomex.buyer.model;

import java.io.Serializable;

public class JSShareModel implements Serializable {
    public String imageurl;
    public String desc;
    public String title;
    public String url;
}
