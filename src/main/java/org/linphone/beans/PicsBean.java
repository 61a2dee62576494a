/*
 * A Parcelable picture record with settable del, flag, id, pic and thumb, packed in that order.
 */
package org.linphone.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PicsBean implements Parcelable {
    private String del;
    private int flag;
    private int id;
    private String pic;
    private String thumb;

    public PicsBean() {
    }

    /**
     * Reads del, flag, id, pic and thumb in the order writeToParcel writes them. The two ints must
     * stay readInt calls to match writeInt.
     */
    protected PicsBean(Parcel in) {
        del = in.readString();
        flag = in.readInt();
        id = in.readInt();
        pic = in.readString();
        thumb = in.readString();
    }

    public String getDel() {
        return del;
    }

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getThumb() {
        return thumb;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Any field that is added must be written here and read at the same position in the Parcel
     * constructor, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(del);
        dest.writeInt(flag);
        dest.writeInt(id);
        dest.writeString(pic);
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android reads to rebuild PicsBean objects and arrays from a
     * Parcel.
     */
    public static final Creator<PicsBean> CREATOR = new Creator<PicsBean>() {
        @Override
        public PicsBean createFromParcel(Parcel in) {
            return new PicsBean(in);
        }

        @Override
        public PicsBean[] newArray(int size) {
            return new PicsBean[size];
        }
    };
}
