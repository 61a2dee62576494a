/*
 * Carries one delivery address between screens as an int id and seven strings, copied through a
 * Parcel in one fixed order. All fields are read through getters only; nothing here changes them
 * after construction.
 */
package org.linphone.beans.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user; mrz is "1" for the default address, "0" otherwise.
 */
public class DeliveryAddressBean implements Parcelable {
    private int id;
    private String username;
    private String shrxm;
    private String sjhm;
    private String provinceName;
    private String cityName;
    private String xxdz;
    /**
     * A String, so the default check must compare text, for example "1".equals(getMrz()), which
     * also returns false rather than throwing when mrz is null.
     */
    private String mrz;

    /**
     * Reads fields in exactly the order writeToParcel writes them: the int id first, then the
     * seven strings. Moving a line in only one of the two methods hands each later value to the
     * wrong field.
     */
    protected DeliveryAddressBean(Parcel in) {
        id = in.readInt();
        username = in.readString();
        shrxm = in.readString();
        sjhm = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        xxdz = in.readString();
        mrz = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the address; newArray returns an array
     * of nulls.
     */
    public static final Creator<DeliveryAddressBean> CREATOR = new Creator<DeliveryAddressBean>() {
        @Override
        public DeliveryAddressBean createFromParcel(Parcel in) {
            return new DeliveryAddressBean(in);
        }

        @Override
        public DeliveryAddressBean[] newArray(int size) {
            return new DeliveryAddressBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(shrxm);
        dest.writeString(sjhm);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(xxdz);
        dest.writeString(mrz);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getShrxm() {
        return shrxm;
    }

    public String getSjhm() {
        return sjhm;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getXxdz() {
        return xxdz;
    }

    public String getMrz() {
        return mrz;
    }
}
