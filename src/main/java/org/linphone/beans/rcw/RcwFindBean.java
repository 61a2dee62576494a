/*
 * Carries one job seeker's search result between screens as seven strings, copied through a Parcel
 * in a fixed order. Nothing here changes a field after construction: the getters return the values
 * as loaded or as read back from the Parcel.
 */
package org.linphone.beans.rcw;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A job seeker found in the search (uid = his phone), handed to the detail screen as a Parcelable.
 */
public class RcwFindBean implements Parcelable {
    private String uid;
    private String xm;
    private String qzgw;
    private String qwxz1;
    private String qwxz2;
    private String qwgzqy;
    private String zwpj;

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; a Parcel keeps no
     * field names, so reordering one side without the other swaps values silently.
     */
    protected RcwFindBean(Parcel in) {
        uid = in.readString();
        xm = in.readString();
        qzgw = in.readString();
        qwxz1 = in.readString();
        qwxz2 = in.readString();
        qwgzqy = in.readString();
        zwpj = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<RcwFindBean> CREATOR = new Creator<RcwFindBean>() {
        @Override
        public RcwFindBean createFromParcel(Parcel in) {
            return new RcwFindBean(in);
        }

        @Override
        public RcwFindBean[] newArray(int size) {
            return new RcwFindBean[size];
        }
    };

    /**
     * Every field is a String, so nulls are written and read back as null without a separate flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(xm);
        dest.writeString(qzgw);
        dest.writeString(qwxz1);
        dest.writeString(qwxz2);
        dest.writeString(qwgzqy);
        dest.writeString(zwpj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public String getXm() {
        return xm;
    }

    public String getQzgw() {
        return qzgw;
    }

    public String getQwxz1() {
        return qwxz1;
    }

    public String getQwxz2() {
        return qwxz2;
    }

    public String getQwgzqy() {
        return qwgzqy;
    }

    public String getZwpj() {
        return zwpj;
    }
}
