/*
 * Passes one timed command to its settings screen. writeToParcel writes the six fields to a
 * Parcel, and CREATOR rebuilds the bean through the Parcel constructor, which must read them in
 * the same order.
 */
package org.linphone.beans.iot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A timed command of a device: name, time, week days (xq), on or off (kg) and whether it is enabled
 * ("0" = no); handed to its settings screen as a Parcelable.
 */
public class IotSubscribeBean implements Parcelable {
    private int id;
    private String name;
    private String time;
    private String xq;
    private String kg;
    private String enable;

    /**
     * Reads id with readInt, then five strings: name, time, xq, kg, enable. Moving one read
     * without changing writeToParcel puts values in the wrong fields, for example time into name.
     */
    protected IotSubscribeBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        time = in.readString();
        xq = in.readString();
        kg = in.readString();
        enable = in.readString();
    }

    /**
     * Parcelable needs this static field, which Android finds by name when it rebuilds the bean on
     * the receiving side.
     */
    public static final Creator<IotSubscribeBean> CREATOR = new Creator<IotSubscribeBean>() {
        @Override
        public IotSubscribeBean createFromParcel(Parcel in) {
            return new IotSubscribeBean(in);
        }

        @Override
        public IotSubscribeBean[] newArray(int size) {
            return new IotSubscribeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(xq);
        dest.writeString(kg);
        dest.writeString(enable);
    }

    /**
     * Returns 0 because no field is a file descriptor; the fields are one int and five strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getXq() {
        return xq;
    }

    public String getKg() {
        return kg;
    }

    public String getEnable() {
        return enable;
    }
}
