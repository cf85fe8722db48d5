/*
 * Product listing record with price, stock, score and rating fields, a per-product BuyNumber and a
 * Resource code. Its identity is the PlatProductId string alone, which both equals and hashCode
 * use, so hash-based collections treat products with the same id as one entry.
 */
package com.lorvomex.buyer.model;

public class ProductModel {
    /**
     * Sprite C回血
     * IsAllowedGroupon : 0
     * SaleCount : 13185
     * PlatProductId : 100147
     * ProductTitle : Sprite C回血
     * AreaActiveName : 当地有促销活动
     * DealerId : 0
     * MarketPrice : 3.50
     * SalePrice : 3.00
     * CommentNumber : 23269
     * GrouponPrice :
     * ProductStock : 100
     * ProductScore : 8.0
     */

    public int IsAllowedGroupon;
    public int SaleCount;
    public String PlatProductId;
    public String ProductTitle;
    public String AreaActiveName;
    public String ActiveIcon;
    public String ProductImage;
    public long DealerId;
    public String ProductUrl;
    public float MarketPrice;
    public float SalePrice;
    public int CommentNumber;
    public float GrouponPrice;
    public int ProductStock;
    public float ProductScore;
    //每个产品绑定一个采购数量
    public int BuyNumber;
    /**
     * Resource
     * 1表示页面上正常显示商城商品额
     * 2表示规格商品商城下架且规格非是首位规格，那么要显示其他首位规格，按钮框跳转到这个首位规格的商品详情页
     * 3表示规格商品规格商位且下架，那么要显示成“抱歉，该商品已下架”,不需要按钮框
     * 如果是余票或活动商品
     * 1：点击数量框，直接加入购物车（前提库存充足）
     * 2：跳转余票详情页面
     */
    public int Resource;


    @Override
    public boolean equals(Object o) {
        // Subclasses such as ProductSearchTypeModel pass this check, so a search entry equals a
        // plain product with the same PlatProductId.
        if (!(o instanceof ProductModel)) return false;
        return this.PlatProductId.equals(((ProductModel) o).PlatProductId);
    }

    @Override
    public int hashCode() {
        // Needs a non-null PlatProductId and uses the same formula as OrderListModel: 629 plus the
        // id's hash.
        return 17 * 37 + PlatProductId.hashCode();
    }
}
