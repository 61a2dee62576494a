/*
 * A vehicle's live state on top of BaseCarBean's four fields: eleven more strings, with baidu
 * public and the rest read through getters. In a parcel the base's four strings come first, then
 * these eleven in field order. Car_Mode fills these objects from JSON with Gson, which matches
 * keys to the field names exactly, capitals included.
 */
package com.example.litiangpsw_android.bean;

import android.os.Parcel;

/**
 * The current state of one vehicle (position, speed, direction, signal, panel text). {@code baidu}
 * tells whether the coordinates are already Baidu ones ("1") or not ("0" or empty).
 */
public class CarBean extends BaseCarBean {
    public String baidu;
    private String La;
    private String Lo;
    private String La1;
    private String Lo1;
    private String Pla;
    private String Plo;
    private String Speed;
    private String Direction;
    private String Xhqd;
    private String Panel;

    /**
     * super comes first, so the base's four strings are used up before these are read.
     */
    protected CarBean(Parcel in) {
        super(in);
        baidu = in.readString();
        La = in.readString();
        Lo = in.readString();
        La1 = in.readString();
        Lo1 = in.readString();
        Pla = in.readString();
        Plo = in.readString();
        Speed = in.readString();
        Direction = in.readString();
        Xhqd = in.readString();
        Panel = in.readString();
    }

    /**
     * Its own creator, so reading a CarBean back builds one through the constructor above and the
     * added fields are read too.
     */
    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel in) {
            return new CarBean(in);
        }

        @Override
        public CarBean[] newArray(int size) {
            return new CarBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first; the order below must stay the same as the constructor's.
        super.writeToParcel(dest, flags);
        dest.writeString(baidu);
        dest.writeString(La);
        dest.writeString(Lo);
        dest.writeString(La1);
        dest.writeString(Lo1);
        dest.writeString(Pla);
        dest.writeString(Plo);
        dest.writeString(Speed);
        dest.writeString(Direction);
        dest.writeString(Xhqd);
        dest.writeString(Panel);
    }

    public String getLa() {
        return La;
    }

    public String getLo() {
        return Lo;
    }

    public String getLa1() {
        return La1;
    }

    public String getLo1() {
        return Lo1;
    }

    public String getPla() {
        return Pla;
    }

    public String getPlo() {
        return Plo;
    }

    public String getSpeed() {
        return Speed;
    }

    public String getDirection() {
        return Direction;
    }

    public String getXhqd() {
        return Xhqd;
    }

    public String getPanel() {
        return Panel;
    }
}
