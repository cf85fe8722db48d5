/*
 * Product category whose identity is CateId; all() builds the catch-all entry.
 */
package com.lorvomex.buyer.model;

public class CategoryModel {

    public String CateName;
    public String Icon;
    public int CateId;


    /**
     * The catch-all entry uses CateId 0, so it equals any other category whose id is 0.
     */
    public static CategoryModel all() {
        CategoryModel categoryModel = new CategoryModel();
        categoryModel.CateName = "全部";
        categoryModel.CateId = 0;
        return categoryModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CategoryModel) {
            CategoryModel categoryModel = (CategoryModel) obj;
            return CateId == categoryModel.CateId;
        }
        return false;
    }

    /**
     * CateId 0 hashes to 37 * 17 = 629.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((Integer) CateId).hashCode();
        return result;
    }
}
