/*
 * Holds twelve strings and moves them between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the fields in one fixed order, hyhy first and sq last,
 * because a Parcel is read back by position. Nine fields have setters. fjxx, adddate and sq can
 * only be read, while city can only be written, since it has a setter but no getter.
 */
package org.linphone.beans.friends;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend (hyhy = his account): nickname, remark name (bz), signature, sex, city, pictures, short
 * number (xxh) and, for a friend request, its message (fjxx), date and state (sq); handed on as a
 * Parcelable.
 */
public class FriendBean implements Parcelable {
    private String hyhy;
    private String nc;
    private String bz;
    private String qm;
    private String sex;
    private String city;
    private String ico;
    private String fmico;
    private String xxh;
    private String fjxx;
    private String adddate;
    private String sq;

    /**
     * Builds a friend in code; every field starts null until its setter runs.
     */
    public FriendBean() {
    }

    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them, so a new field has
     * to be added at the same position in both methods.
     */
    protected FriendBean(Parcel in) {
        hyhy = in.readString();
        nc = in.readString();
        bz = in.readString();
        qm = in.readString();
        sex = in.readString();
        city = in.readString();
        ico = in.readString();
        fmico = in.readString();
        xxh = in.readString();
        fjxx = in.readString();
        adddate = in.readString();
        sq = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild a FriendBean from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Creator<FriendBean> CREATOR = new Creator<FriendBean>() {
        @Override
        public FriendBean createFromParcel(Parcel in) {
            return new FriendBean(in);
        }

        @Override
        public FriendBean[] newArray(int size) {
            return new FriendBean[size];
        }
    };

    /**
     * writeString also stores null, so a field that was null is null again after readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hyhy);
        dest.writeString(nc);
        dest.writeString(bz);
        dest.writeString(qm);
        dest.writeString(sex);
        dest.writeString(city);
        dest.writeString(ico);
        dest.writeString(fmico);
        dest.writeString(xxh);
        dest.writeString(fjxx);
        dest.writeString(adddate);
        dest.writeString(sq);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHyhy() {
        return hyhy;
    }

    public void setHyhy(String hyhy) {
        this.hyhy = hyhy;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getQm() {
        return qm;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * city has no getter, so after it is set it is only carried through the Parcel.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getFmico() {
        return fmico;
    }

    public void setFmico(String fmico) {
        this.fmico = fmico;
    }

    public String getXxh() {
        return xxh;
    }

    public void setXxh(String xxh) {
        this.xxh = xxh;
    }

    public String getFjxx() {
        return fjxx;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getSq() {
        return sq;
    }
}
