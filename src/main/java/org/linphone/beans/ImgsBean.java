/*
 * A Parcelable holder for one image record: an int id and four strings, written and read in the
 * same order.
 */
package org.linphone.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgsBean implements Parcelable {
    private int id;
    private String img;
    private String pictype;
    private String sl1;
    private String sl3;

    /**
     * Within this class, sl1 and sl3 get values only from the Parcel constructor, since no setter
     * exists for them.
     */
    public ImgsBean() {
    }

    /**
     * The field order here must match writeToParcel: id as an int, then img, pictype, sl1 and sl3
     * as strings.
     */
    protected ImgsBean(Parcel in) {
        id = in.readInt();
        img = in.readString();
        pictype = in.readString();
        sl1 = in.readString();
        sl3 = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPictype() {
        return pictype;
    }

    public String getSl1() {
        return sl1;
    }

    public String getSl3() {
        return sl3;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPictype(String pictype) {
        this.pictype = pictype;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(img);
        dest.writeString(pictype);
        dest.writeString(sl1);
        dest.writeString(sl3);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Android uses to rebuild the bean from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ImgsBean> CREATOR = new Creator<ImgsBean>() {
        @Override
        public ImgsBean createFromParcel(Parcel in) {
            return new ImgsBean(in);
        }

        @Override
        public ImgsBean[] newArray(int size) {
            return new ImgsBean[size];
        }
    };
}
