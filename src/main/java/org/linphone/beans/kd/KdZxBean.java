/*
 * Carries an int id and three text values, la, lbimg and lo, and implements Parcelable so an
 * instance can travel in an Intent or Bundle. The Parcel constructor must read the values in the
 * order writeToParcel writes them: the int first, then la, lbimg and lo.
 */
package org.linphone.beans.kd;

import android.os.Parcel;
import android.os.Parcelable;

public class KdZxBean implements Parcelable {
    private int id;
    private String la;
    private String lbimg;
    private String lo;

    /**
     * Lets instances be made without a Parcel, alongside the Parcel constructor.
     */
    public KdZxBean() {
    }

    protected KdZxBean(Parcel in) {
        id = in.readInt();
        la = in.readString();
        lbimg = in.readString();
        lo = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getLa() {
        return la;
    }

    public String getLbimg() {
        return lbimg;
    }

    public String getLo() {
        return lo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(la);
        dest.writeString(lbimg);
        dest.writeString(lo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name CREATOR when it unparcels an instance.
     * Renaming or removing it breaks reading.
     */
    public static final Creator<KdZxBean> CREATOR = new Creator<KdZxBean>() {
        @Override
        public KdZxBean createFromParcel(Parcel in) {
            return new KdZxBean(in);
        }

        @Override
        public KdZxBean[] newArray(int size) {
            return new KdZxBean[size];
        }
    };
}
