/* Stand-in for the Baidu location SDK: one position fix with the address parts asked for (not the library's code). */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    double latitude, longitude;
    float radius, direction;
    int locType;
    String country, province, city, addrStr, locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /**
     * Only the full address string is filled in here, unlike the library's Address, which also
     * carries the country, province, city and street as separate fields.
     */
    public Address getAddress() {
        return new Address(addrStr);
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
