/*
 * Four vehicle strings that travel as a Parcelable. The write order is the read order, and
 * subclasses write and read these four first and then append their own.
 */
package com.example.litiangpsw_android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle as the car screens hand it on to each other through an Intent (Parcelable).
 */
public class BaseCarBean implements Parcelable {
    private String CarID;
    private String CarNO;
    private String MachineNO;
    private String Tel;

    /**
     * Must read in writeToParcel's order: CarID, CarNO, MachineNO, Tel. A change to one side only
     * shifts every later field.
     */
    protected BaseCarBean(Parcel in) {
        CarID = in.readString();
        CarNO = in.readString();
        MachineNO = in.readString();
        Tel = in.readString();
    }

    /**
     * Used when the parcel holds a plain BaseCarBean; subclasses bring their own creator.
     */
    public static final Creator<BaseCarBean> CREATOR = new Creator<BaseCarBean>() {
        @Override
        public BaseCarBean createFromParcel(Parcel in) {
            return new BaseCarBean(in);
        }

        @Override
        public BaseCarBean[] newArray(int size) {
            return new BaseCarBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CarID);
        dest.writeString(CarNO);
        dest.writeString(MachineNO);
        dest.writeString(Tel);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    public String getCarID() {
        return CarID;
    }

    public String getCarNO() {
        return CarNO;
    }

    public String getMachineNO() {
        return MachineNO;
    }

    public String getTel() {
        return Tel;
    }
}
