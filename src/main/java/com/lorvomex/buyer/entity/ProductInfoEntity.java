package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 商品实体类
 *
 */
public class ProductInfoEntity {
    /**
     * Prices are floats and Id is a String.
     */
    public String Id;
    public long SellerId;//厂商Id
    public String SellerName;//厂商名称
    public String ProductNo;//商品编号
    public String ProductTitle;//商品标题
    public String ProductImage;
    public float SalePrice;//销售价
    public float MarketPrice;//参考价
    public long BrandId;//品牌Id
    public String BrandName;//品牌名称
    public long CateId;//主分类
    public String CateName;//主分类名称
    /**
     * FreightId is a freight template number.
     */
    public long FreightId;//运费模板编号
    public float DealerPrice;//经销价
    public float ProductWeight;//商品重量
    public String BarCode;//商品条码
    public String Keywords;//商品关键词
    public String ProductDesc;//商品简介
    public boolean IsHot;//是否热销商品
    public boolean IsRecommend;//是否推荐
    public int ProductState;//商品状态
    public long ProductStock;//商品库存
    public String CreateDate;//创建时间
    public String UpdateDate;//更新时间
    public String PatchMark;//批次标记
    public String CompanyCode;//单位编码
    public String Unit;//计量单位
    /**
     * LstProductImage and ProductExt may be null if the server leaves them out.
     */
    public ArrayList<ProductImageEntity> LstProductImage;//商品图片
    public ProductExtEntity ProductExt;
}
