/*
 * Holds the filter settings for a product list and implements Parcelable so they can be written
 * into a Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order; otherwise values shift into the wrong fields on read.
 */
package com.lorvomex.buyer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 商品列表，筛选条件实体类
 *
 */
public class ProductActParamsEntity implements Parcelable {
    public long DealerId;
    public double Latitude;
    public double Longitude;
    public String HotKeyword;
    public Long BrandId;
    public Integer NearBartenderSearchOrderBy;
    public ArrayList<ProductAttributeValueEntity> LstProductAttributeValue;

    public ProductActParamsEntity() {
        super();
    }

    protected ProductActParamsEntity(Parcel in) {
        DealerId = in.readLong();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        HotKeyword = in.readString();
        // readValue restores the boxed Long, including null, to match writeValue below; a plain
        // readLong could not represent an unset brand.
        BrandId = (Long) in.readValue(Long.class.getClassLoader());
        NearBartenderSearchOrderBy = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds the attribute list through the element CREATOR; a list that was written as null
        // reads back as null.
        LstProductAttributeValue = in.createTypedArrayList(ProductAttributeValueEntity.CREATOR);
    }

    public static final Creator<ProductActParamsEntity> CREATOR = new Creator<ProductActParamsEntity>() {
        @Override
        public ProductActParamsEntity createFromParcel(Parcel in) {
            return new ProductActParamsEntity(in);
        }

        @Override
        public ProductActParamsEntity[] newArray(int size) {
            return new ProductActParamsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(DealerId);
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeString(HotKeyword);
        dest.writeValue(BrandId);
        dest.writeValue(NearBartenderSearchOrderBy);
        dest.writeTypedList(LstProductAttributeValue);
    }
}
