/* Stand-in for the Baidu location SDK: how fixes are asked for: repeat interval and which address parts to add (not the library's code). */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Device_Sensors }

    int scanSpan;
    boolean needAddress, needDescribe;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    /** A fix is reported once; every span ms (at least 1000) again while the client runs. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }
}
