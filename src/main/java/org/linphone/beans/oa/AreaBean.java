/*
 * Holds three id and name pairs as text, all read-only through getters. No setter or constructor
 * assigns them, so any of the six may be null.
 */
package org.linphone.beans.oa;

/**
 * A province, city or district of the area lists.
 */
public class AreaBean {
    private String ProvinceID;
    private String ProvinceName;
    private String CityID;
    private String CityName;
    private String DistrictID;
    private String DistrictName;

    /**
     * Ids are kept as text, so compare them with equals rather than ==.
     */
    public String getProvinceID() {
        return ProvinceID;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityID() {
        return CityID;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDistrictID() {
        return DistrictID;
    }

    public String getDistrictName() {
        return DistrictName;
    }
}
