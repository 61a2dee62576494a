/*
 * Carries one job seeker of the list between screens as six strings, copied through a Parcel in
 * one fixed order and read back only through getters.
 */
package org.linphone.beans.rcw;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A job seeker of the list (username = his phone), handed to the detail screen as a Parcelable.
 */
public class RcwKlgBean implements Parcelable {
    private String username;
    private String xm;
    private String gz;
    private String jslx;
    private String xz;
    private String bz;

    /**
     * Reads username, xm, gz, jslx, xz, bz in the same order writeToParcel writes them; any field
     * added must go at the same position in both methods.
     */
    protected RcwKlgBean(Parcel in) {
        username = in.readString();
        xm = in.readString();
        gz = in.readString();
        jslx = in.readString();
        xz = in.readString();
        bz = in.readString();
    }

    /**
     * The static CREATOR is what Android uses to rebuild the bean; newArray gives an array of
     * nulls.
     */
    public static final Creator<RcwKlgBean> CREATOR = new Creator<RcwKlgBean>() {
        @Override
        public RcwKlgBean createFromParcel(Parcel in) {
            return new RcwKlgBean(in);
        }

        @Override
        public RcwKlgBean[] newArray(int size) {
            return new RcwKlgBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(xm);
        dest.writeString(gz);
        dest.writeString(jslx);
        dest.writeString(xz);
        dest.writeString(bz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUsername() {
        return username;
    }

    public String getXm() {
        return xm;
    }

    public String getGz() {
        return gz;
    }

    public String getJslx() {
        return jslx;
    }

    public String getXz() {
        return xz;
    }

    public String getBz() {
        return bz;
    }
}
