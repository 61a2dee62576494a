/*
 * Passes one video entry of eleven fields between Android components as a Parcelable.
 * writeToParcel writes the fields and the Parcel constructor reads them back in one fixed order;
 * id and lxts are ints and the other nine are strings.
 */
package org.linphone.beans.jk;

import android.os.Parcel;
import android.os.Parcelable;

public class JkVideoBean implements Parcelable {
    private String hf;
    private String hfurl;
    private int id;
    private int lxts;
    private String name;
    private String sbdqsj;
    private String sound;
    private String sxt_bh;
    private String sxtjt;
    private String sxturl;
    private String username;

    /**
     * Leaves every string null and both ints 0; the class has no setters to fill them afterwards.
     */
    public JkVideoBean() {
    }

    /**
     * The order is hf, hfurl, id, lxts, name, sbdqsj, sound, sxt_bh, sxtjt, sxturl, username. Each
     * readInt must meet a writeInt at the same position in writeToParcel, or every value after it
     * is read from the wrong place.
     */
    protected JkVideoBean(Parcel in) {
        hf = in.readString();
        hfurl = in.readString();
        id = in.readInt();
        lxts = in.readInt();
        name = in.readString();
        sbdqsj = in.readString();
        sound = in.readString();
        sxt_bh = in.readString();
        sxtjt = in.readString();
        sxturl = in.readString();
        username = in.readString();
    }

    public String getHf() {
        return hf;
    }

    public String getHfurl() {
        return hfurl;
    }

    public int getId() {
        return id;
    }

    public int getLxts() {
        return lxts;
    }

    public String getName() {
        return name;
    }

    public String getSbdqsj() {
        return sbdqsj;
    }

    public String getSound() {
        return sound;
    }

    public String getSxt_bh() {
        return sxt_bh;
    }

    public String getSxtjt() {
        return sxtjt;
    }

    public String getSxturl() {
        return sxturl;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Mirrors the constructor field for field. A new field must go at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hf);
        dest.writeString(hfurl);
        dest.writeInt(id);
        dest.writeInt(lxts);
        dest.writeString(name);
        dest.writeString(sbdqsj);
        dest.writeString(sound);
        dest.writeString(sxt_bh);
        dest.writeString(sxtjt);
        dest.writeString(sxturl);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the bean. newArray only allocates, so every
     * slot starts null.
     */
    public static final Creator<JkVideoBean> CREATOR = new Creator<JkVideoBean>() {
        @Override
        public JkVideoBean createFromParcel(Parcel in) {
            return new JkVideoBean(in);
        }

        @Override
        public JkVideoBean[] newArray(int size) {
            return new JkVideoBean[size];
        }
    };
}
