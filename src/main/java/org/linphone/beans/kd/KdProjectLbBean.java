/*
 * Passes a category of three strings, id, lbmc and dx, between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor both use the order id, lbmc, dx.
 */
package org.linphone.beans.kd;

import android.os.Parcel;
import android.os.Parcelable;

public class KdProjectLbBean implements Parcelable {
    private String id;
    private String lbmc;
    private String dx;

    /**
     * Leaves all three fields null. With no setters, a bean built this way keeps them null unless
     * the fields are filled directly.
     */
    public KdProjectLbBean() {
    }

    /**
     * Reads in writeToParcel's order. All three are strings, so a swapped order would not throw;
     * it would quietly put, for example, lbmc into id.
     */
    protected KdProjectLbBean(Parcel in) {
        id = in.readString();
        lbmc = in.readString();
        dx = in.readString();
    }

    /** The category code a point is saved under (lb). */
    public String getId() {
        return id;
    }

    /** "0" for a point, "1" for a line. */
    public String getDx() {
        return dx;
    }

    public String getLbmc() {
        return lbmc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(lbmc);
        dest.writeString(dx);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the category; newArray only allocates null
     * slots.
     */
    public static final Creator<KdProjectLbBean> CREATOR = new Creator<KdProjectLbBean>() {
        @Override
        public KdProjectLbBean createFromParcel(Parcel in) {
            return new KdProjectLbBean(in);
        }

        @Override
        public KdProjectLbBean[] newArray(int size) {
            return new KdProjectLbBean[size];
        }
    };
}
