/*
 * A car-list entry: BaseCarBean's four strings plus six more for its last position, address and
 * service state, read through getters. It goes whole into an Intent for the renewal screen, so its
 * parcel layout matters: base strings first, then these six in field order.
 */
package com.example.litiangpsw_android.bean;

import android.os.Parcel;

/**
 * One vehicle of the user's car list, with its last position and its service state.
 */
public class ListCarBean extends BaseCarBean {
    private String La;
    private String Lo;
    private String Speed;
    private String BaiduAddress;
    private String OverServiceTime;
    private String Sfky;

    /**
     * super comes first; then the six fields, in the order writeToParcel writes them.
     */
    protected ListCarBean(Parcel in) {
        super(in);
        La = in.readString();
        Lo = in.readString();
        Speed = in.readString();
        BaiduAddress = in.readString();
        OverServiceTime = in.readString();
        Sfky = in.readString();
    }

    /**
     * Its own creator, so the extra fields come back when a ListCarBean is unparceled.
     */
    public static final Creator<ListCarBean> CREATOR = new Creator<ListCarBean>() {
        @Override
        public ListCarBean createFromParcel(Parcel in) {
            return new ListCarBean(in);
        }

        @Override
        public ListCarBean[] newArray(int size) {
            return new ListCarBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(La);
        dest.writeString(Lo);
        dest.writeString(Speed);
        dest.writeString(BaiduAddress);
        dest.writeString(OverServiceTime);
        dest.writeString(Sfky);
    }

    public String getLa() {
        return La;
    }

    public String getLo() {
        return Lo;
    }

    public String getSpeed() {
        return Speed;
    }

    public String getBaiduAddress() {
        return BaiduAddress;
    }

    public String getOverServiceTime() {
        return OverServiceTime;
    }

    public String getSfky() {
        return Sfky;
    }
}
