/*
 * Two public ProductModel lists side by side, either of which stays null until assigned.
 */
package com.lorvomex.buyer.model;

import java.util.ArrayList;

public class ProductSearchResultModel {
    public ArrayList<ProductModel> lstSearchProduct;
    public ArrayList<ProductModel> lstHotProduct;

}
