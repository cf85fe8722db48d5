/*
 * Area record with a city id, a name and a parent id, passed between Android components as a
 * Parcelable.
 */
package com.lorvomex.buyer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaDBModel implements Parcelable {

    public String cityId;
    public String name;
    public String parentId;

    public AreaDBModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: cityId, name, parentId. Changing one
     * order without the other swaps values.
     */
    protected AreaDBModel(Parcel in) {
        cityId = in.readString();
        name = in.readString();
        parentId = in.readString();
    }

    public static final Creator<AreaDBModel> CREATOR = new Creator<AreaDBModel>() {
        @Override
        public AreaDBModel createFromParcel(Parcel in) {
            return new AreaDBModel(in);
        }

        @Override
        public AreaDBModel[] newArray(int size) {
            return new AreaDBModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(name);
        dest.writeString(parentId);
    }
}
