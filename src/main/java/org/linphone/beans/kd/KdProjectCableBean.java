/*
 * Wraps one string, item, so it can be passed between Android components as a Parcelable. The
 * public constructor sets item directly, and the Parcel constructor restores it with a single
 * readString.
 */
package org.linphone.beans.kd;

import android.os.Parcel;
import android.os.Parcelable;

public class KdProjectCableBean implements Parcelable {
    private String item;

    public KdProjectCableBean(String item) {
        this.item = item;
    }

    protected KdProjectCableBean(Parcel in) {
        item = in.readString();
    }

    public String getItem() {
        return item;
    }

    /**
     * Writes only item. It must stay the only value written, so the one readString in the Parcel
     * constructor gets it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays; newArray leaves
     * every slot null.
     */
    public static final Creator<KdProjectCableBean> CREATOR = new Creator<KdProjectCableBean>() {
        @Override
        public KdProjectCableBean createFromParcel(Parcel in) {
            return new KdProjectCableBean(in);
        }

        @Override
        public KdProjectCableBean[] newArray(int size) {
            return new KdProjectCableBean[size];
        }
    };
}
