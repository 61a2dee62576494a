/*
 * Carries one department as an id and a name between screens, copied through a Parcel as an int
 * followed by a string.
 */
package org.linphone.beans.rcw;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department of the user's company on the job market, handed to its edit screen as a Parcelable.
 */
public class RcwBmBean implements Parcelable {
    private int id;
    private String bm;

    /**
     * Reads the int before the string, the same order writeToParcel writes them; swapping either
     * side breaks the copy.
     */
    protected RcwBmBean(Parcel in) {
        id = in.readInt();
        bm = in.readString();
    }

    public static final Creator<RcwBmBean> CREATOR = new Creator<RcwBmBean>() {
        @Override
        public RcwBmBean createFromParcel(Parcel in) {
            return new RcwBmBean(in);
        }

        @Override
        public RcwBmBean[] newArray(int size) {
            return new RcwBmBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getBm() {
        return bm;
    }
}
