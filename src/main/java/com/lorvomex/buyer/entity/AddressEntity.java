/*
 * Holds one delivery address and is Serializable; two addresses count as equal exactly when their
 * Id fields match.
 */
package com.lorvomex.buyer.entity;

import java.io.Serializable;

/**
 * 收货地址
 *
 */
public class AddressEntity implements Serializable {
    public long Id;
    public String ShipTo;//收货人
    public int AreaId;//最后一级销售区域ID
    public String AreaName;//销售区域名称
    public String Address;//详细地址
    public String Mobile;//手机号码
    public boolean IsDefault;//是否默认地址
    public String CreateTime;//创建时间
    public String ProvinceName;//省
    public String CityName;//市
    public double Longitude;//经度
    public double Latitude;//纬度
    public String HouseNumber;//门牌号

    /**
     * Compares only Id, so an edited copy of the same saved address still matches; a null or
     * non-address argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AddressEntity) {
            AddressEntity p = (AddressEntity) o;
            return this.Id == p.Id;
        }
        return false;
    }

    /**
     * The hash comes from Id alone, matching equals; for example Id 5 gives 37*17+5 = 634.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((Long)Id).hashCode();
        return result;
    }
}
