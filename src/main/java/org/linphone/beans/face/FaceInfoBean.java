/*
 * A Parcelable holder for four strings (id, phone, realname and url) that is read-only apart from
 * the Parcel path.
 */
package org.linphone.beans.face;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceInfoBean implements Parcelable {
    private String id;
    private String phone;
    private String realname;
    private String url;

    /**
     * Leaves every field null, since no setters exist.
     */
    public FaceInfoBean() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. Changing only one side
     * shifts every later field.
     */
    protected FaceInfoBean(Parcel in) {
        id = in.readString();
        phone = in.readString();
        realname = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phone);
        dest.writeString(realname);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild FaceInfoBean values and arrays from a Parcel.
     */
    public static final Creator<FaceInfoBean> CREATOR = new Creator<FaceInfoBean>() {
        @Override
        public FaceInfoBean createFromParcel(Parcel in) {
            return new FaceInfoBean(in);
        }

        @Override
        public FaceInfoBean[] newArray(int size) {
            return new FaceInfoBean[size];
        }
    };
}
