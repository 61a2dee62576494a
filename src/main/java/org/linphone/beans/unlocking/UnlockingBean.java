/*
 * Carries one key record of fifteen fields from one screen to another through a Parcel. The only
 * declared constructor is the protected Parcel one, and every field has a getter but no setter, so
 * the class itself never changes a value after reading it.
 */
package org.linphone.beans.unlocking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A door key of the user: title, address (content), kind (lx "0" = visitor share, "1" = door,
 * else device), door (mdid) and device (sbid) ids, whether it works (sfky 0 = no), its switch state
 * (zt 1 = on), video (av), face device (facesb) and car park (tccid, 0 = none); handed to the
 * member screen as a Parcelable.
 */
public class UnlockingBean implements Parcelable {
    /**
     * Fields are declared in the same order used for the Parcel below, which makes the two methods
     * easy to check against this list.
     */
    private int ID;
    private String title;
    private String content;
    private String lx;
    private int mdid;
    private String sbid;
    private String qyid;
    private int tccid;
    private int sfky;
    private int serlx;
    private int zt;
    private String av;
    private String ba;
    private String facesb;
    private String username;

    /**
     * Reads eight strings and seven ints in the same sequence writeToParcel writes them; that
     * order is the only link between the two, so a new field must go in at the same place in both
     * methods.
     */
    protected UnlockingBean(Parcel in) {
        ID = in.readInt();
        title = in.readString();
        content = in.readString();
        lx = in.readString();
        mdid = in.readInt();
        sbid = in.readString();
        qyid = in.readString();
        tccid = in.readInt();
        sfky = in.readInt();
        serlx = in.readInt();
        zt = in.readInt();
        av = in.readString();
        ba = in.readString();
        facesb = in.readString();
        username = in.readString();
    }

    /**
     * Used by Android to rebuild the bean from a Parcel, for example from an Intent extra, and to
     * size arrays of it.
     */
    public static final Creator<UnlockingBean> CREATOR = new Creator<UnlockingBean>() {
        @Override
        public UnlockingBean createFromParcel(Parcel in) {
            return new UnlockingBean(in);
        }

        @Override
        public UnlockingBean[] newArray(int size) {
            return new UnlockingBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null here because writeString accepts null and readString returns it; the
        // int fields cannot carry null.
        dest.writeInt(ID);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(lx);
        dest.writeInt(mdid);
        dest.writeString(sbid);
        dest.writeString(qyid);
        dest.writeInt(tccid);
        dest.writeInt(sfky);
        dest.writeInt(serlx);
        dest.writeInt(zt);
        dest.writeString(av);
        dest.writeString(ba);
        dest.writeString(facesb);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        // 0 because the bean carries no file descriptors.
        return 0;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLx() {
        return lx;
    }

    public int getMdid() {
        return mdid;
    }

    public String getSbid() {
        return sbid;
    }

    public String getQyid() {
        return qyid;
    }

    public int getTccid() {
        return tccid;
    }

    public int getSfky() {
        return sfky;
    }

    public int getSerlx() {
        return serlx;
    }

    public int getZt() {
        return zt;
    }

    public String getAv() {
        return av;
    }

    public String getBa() {
        return ba;
    }

    public String getFacesb() {
        return facesb;
    }

    public String getUsername() {
        return username;
    }
}
