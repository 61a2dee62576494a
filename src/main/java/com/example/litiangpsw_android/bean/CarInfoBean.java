package com.example.litiangpsw_android.bean;

/**
 * The service period and state of a tracking device.
 */
public class CarInfoBean {
    private String fromtime;
    private String totime;
    private String zt;

    public String getFromtime() {
        return fromtime;
    }

    public String getTotime() {
        return totime;
    }

    public String getZt() {
        return zt;
    }
}
