/*
 * Extends ProductModel with an int type code, and Hot names the value 1.
 */
package com.lorvomex.buyer.model;

public class ProductSearchTypeModel extends ProductModel {

    public static final int Hot = 1;
    //0搜索 1点击热搜
    public int type;
}
