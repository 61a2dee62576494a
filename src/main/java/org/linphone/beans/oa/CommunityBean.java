/*
 * Parcelable pair of an int id and a text value xqm, read in the order writeToParcel writes them.
 * The only constructor takes a Parcel, so an instance comes from CREATOR, for example when
 * MessageBean rebuilds its xq list with CommunityBean.CREATOR.
 */
package org.linphone.beans.oa;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A residential community (xqm = its name) a notice can be sent to.
 */
public class CommunityBean implements Parcelable {
    private int id;
    private String xqm;

    protected CommunityBean(Parcel in) {
        id = in.readInt();
        xqm = in.readString();
    }

    public static final Creator<CommunityBean> CREATOR = new Creator<CommunityBean>() {
        @Override
        public CommunityBean createFromParcel(Parcel in) {
            return new CommunityBean(in);
        }

        @Override
        public CommunityBean[] newArray(int size) {
            return new CommunityBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first, then xqm, matching the constructor.
        dest.writeInt(id);
        dest.writeString(xqm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getXqm() {
        return xqm;
    }
}
