/*
 * Parcelable notice record whose strings, picture list imgs and community list xq are written and
 * read in one fixed order, so a whole notice can be passed to another screen with its nested
 * lists. The lists go out through writeTypedList and come back through createTypedArrayList with
 * ImgsBean.CREATOR and CommunityBean.CREATOR. All fields are read-only.
 */
package org.linphone.beans.oa;

import android.os.Parcel;
import android.os.Parcelable;

import org.linphone.beans.ImgsBean;

import java.util.List;

/**
 * A company notice: title (bt), text (nr), issuer, time, readers, pictures and target communities;
 * edit is "True" when the user may edit notices. The legacy write reply is parsed as this bean too
 * (retun_code, retun_msg).
 */
public class MessageBean implements Parcelable {
    private String id;
    private String bt;
    private String nr;
    private String fbr;
    private String fbsj;
    private String yyr;
    /**
     * Kept as text rather than as a boolean, so a check must match the exact string.
     */
    private String edit;
    private String retun_code;
    private String retun_msg;
    private List<ImgsBean> imgs;
    private List<CommunityBean> xq;

    /**
     * Reads nine strings and then the two lists, in writeToParcel's order. Adding a field in one
     * method but not the other shifts every later value.
     */
    protected MessageBean(Parcel in) {
        id = in.readString();
        bt = in.readString();
        nr = in.readString();
        fbr = in.readString();
        fbsj = in.readString();
        yyr = in.readString();
        edit = in.readString();
        retun_code = in.readString();
        retun_msg = in.readString();
        // A list written as null is read back as null, not as an empty list.
        imgs = in.createTypedArrayList(ImgsBean.CREATOR);
        xq = in.createTypedArrayList(CommunityBean.CREATOR);
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bt);
        dest.writeString(nr);
        dest.writeString(fbr);
        dest.writeString(fbsj);
        dest.writeString(yyr);
        dest.writeString(edit);
        dest.writeString(retun_code);
        dest.writeString(retun_msg);
        // Each picture, then each community, is flattened into the same Parcel through its own
        // writeToParcel.
        dest.writeTypedList(imgs);
        dest.writeTypedList(xq);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getBt() {
        return bt;
    }

    public String getNr() {
        return nr;
    }

    public String getFbr() {
        return fbr;
    }

    public String getFbsj() {
        return fbsj;
    }

    public String getYyr() {
        return yyr;
    }

    public String getEdit() {
        return edit;
    }

    public String getRetun_code() {
        return retun_code;
    }

    public String getRetun_msg() {
        return retun_msg;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public List<CommunityBean> getXq() {
        return xq;
    }
}
