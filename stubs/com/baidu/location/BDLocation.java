// Stand-in for Baidu Location SDK: one location fix (bd09ll coordinates and address parts).
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;
    String addrStr;
    String locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /**
     * Gives an Address with addrStr alone; the SDK's also holds province, city and street.
     */
    public Address getAddress() {
        return new Address(addrStr);
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
