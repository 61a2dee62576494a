package org.linphone.beans.kd;

import android.os.Parcel;
import android.os.Parcelable;

public class KdProjectLbBean implements Parcelable {
    private String lbmc;

    public KdProjectLbBean() {
    }

    protected KdProjectLbBean(Parcel in) {
        lbmc = in.readString();
    }

    public String getLbmc() {
        return lbmc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lbmc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
