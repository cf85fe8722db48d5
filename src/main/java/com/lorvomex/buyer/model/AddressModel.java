/*
 * Serializable shipping address whose identity is its Id alone. Three format methods fill it in
 * place, from a Baidu location fix, a point of interest or a reverse-geocode result. Each also
 * sets Mobile to the current login account and returns this, so calls can be chained.
 */
package com.lorvomex.buyer.model;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorvomex.buyer.App;

import java.io.Serializable;

public class AddressModel implements Serializable {

    //用户id
    public long UserId;
    //地址id
    public long Id;
    //手机号码
    public String Mobile;
    //收货人
    public String ShipTo;
    //省份名称
    public String ProvinceName;
    //城市名称
    public String CityName;
    //区县名称
    public String AreaName;
    //区县Id
    public int AreaId;
    //详细地址
    public String Address;
    //是否默认地址
    public boolean IsDefault;
    //经度
    public double Longitude;
    //纬度
    public double Latitude;

    //门牌号
    public String HouseNumber;



    /**
     * Two addresses are equal when their Id matches, whatever the other fields hold, so an edited
     * copy still matches the original in collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AddressModel) {
            AddressModel addressModel = (AddressModel) obj;
            return Id == addressModel.Id;
        }
        return false;
    }

    /**
     * The hash uses Id only, in line with equals; Id 5 gives 37 * 17 + 5 = 634.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((Long) Id).hashCode();
        return result;
    }

    /**
     * Overwrites coordinates, province, city, district and Address, but Address gets only the
     * street. ShipTo, HouseNumber and Id keep their values.
     */
    public AddressModel formatBDLocation(BDLocation bdLocation) {
        Longitude = bdLocation.getLongitude();
        Latitude = bdLocation.getLatitude();
        ProvinceName = bdLocation.getProvince();
        CityName = bdLocation.getCity();
        AreaName = bdLocation.getDistrict();
        Address = bdLocation.getStreet();
        Mobile = App.getInstance().getLoginAccount();
        return this;
    }

    /**
     * Sets coordinates, Address from the place name, and Mobile. CityName changes only when the
     * POI has a non-empty city, and province and district stay untouched.
     */
    public AddressModel formatPoiInfo(PoiInfo poiInfo) {
        Latitude = poiInfo.location.latitude;
        Longitude = poiInfo.location.longitude;
        Address = poiInfo.name;
        Mobile=App.getInstance().getLoginAccount();
        if (!TextUtils.isEmpty(poiInfo.city)) {
            CityName = poiInfo.city;
        }
        return this;
    }

    /**
     * Fills the same fields as formatBDLocation, taken from the reverse-geocode location and
     * address detail.
     */
    public AddressModel formatReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        Longitude = reverseGeoCodeResult.getLocation().longitude;
        Latitude = reverseGeoCodeResult.getLocation().latitude;
        ProvinceName = reverseGeoCodeResult.getAddressDetail().province;
        CityName = reverseGeoCodeResult.getAddressDetail().city;
        AreaName = reverseGeoCodeResult.getAddressDetail().district;
        Address = reverseGeoCodeResult.getAddressDetail().street;
        Mobile=App.getInstance().getLoginAccount();
        return this;
    }
}
