/*
 * Holds one chosen attribute and its value, with ids and display names. It implements Parcelable,
 * so lists of it can be written with writeTypedList and rebuilt through CREATOR.
 */
package com.lorvomex.buyer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductAttributeValueEntity implements Parcelable {
    public long AttributeId;//属性ID
    public long AttributeValueId;//属性值ID
    public String AttributeName;//属性名称
    public String AttributeValue;//属性值名称

    public ProductAttributeValueEntity() {
        super();
    }

    /**
     * Reads the two longs and then the two strings, in the order writeToParcel writes them;
     * changing only one side corrupts every field after it.
     */
    protected ProductAttributeValueEntity(Parcel in) {
        AttributeId = in.readLong();
        AttributeValueId = in.readLong();
        AttributeName = in.readString();
        AttributeValue = in.readString();
    }

    /**
     * ProductActParamsEntity uses this in createTypedArrayList to rebuild its attribute list.
     */
    public static final Creator<ProductAttributeValueEntity> CREATOR = new Creator<ProductAttributeValueEntity>() {
        @Override
        public ProductAttributeValueEntity createFromParcel(Parcel in) {
            return new ProductAttributeValueEntity(in);
        }

        @Override
        public ProductAttributeValueEntity[] newArray(int size) {
            return new ProductAttributeValueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(AttributeId);
        dest.writeLong(AttributeValueId);
        dest.writeString(AttributeName);
        dest.writeString(AttributeValue);
    }
}
