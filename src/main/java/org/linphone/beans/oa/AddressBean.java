/*
 * Parcelable holder of three text values with getters and setters, so a screen can fill one in and
 * pass it on. The Parcel constructor reads address, la and lo in the same order writeToParcel
 * writes them. A new field must go at the same position in both methods.
 */
package org.linphone.beans.oa;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked place (name and coordinates as text), handed back from the place picker through an
 * Intent.
 */
public class AddressBean implements Parcelable {
    private String address;
    private String la;
    private String lo;

    /**
     * Used to build an instance field by field with the setters before it is parcelled.
     */
    public AddressBean() {
    }

    protected AddressBean(Parcel in) {
        address = in.readString();
        la = in.readString();
        lo = in.readString();
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    /**
     * A null string survives the round trip, because Parcel.writeString accepts null and
     * readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(la);
        dest.writeString(lo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }
}
