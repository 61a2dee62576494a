/*
 * Parcelable record of an agent with an int id, text fields, the double coordinates la and lo, and
 * two picture values, tp1 and tp2. The Parcel constructor and writeToParcel share one order: the
 * int, six strings, two doubles, then two strings. Only tp1 and tp2 have setters, so a holder can
 * replace either picture in place while every other field keeps the value it arrived with.
 */
package org.linphone.beans.qr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An agent who sells QR codes: account, name, unit, place (la, lo, address), note, time and the two
 * pictures; handed to the edit screen as a Parcelable.
 */
public class QrDlBean implements Parcelable {
    private int id;
    private String username;
    private String realname;
    private String dw;
    private String bz;
    private String sj;
    private String address;
    /**
     * A double, so an unset coordinate reads 0.0 rather than null.
     */
    private double la;
    private double lo;
    private String tp1;
    private String tp2;

    protected QrDlBean(Parcel in) {
        id = in.readInt();
        username = in.readString();
        realname = in.readString();
        dw = in.readString();
        bz = in.readString();
        sj = in.readString();
        address = in.readString();
        // The doubles sit between address and the pictures. Moving them in only one of the two
        // methods misaligns tp1 and tp2.
        la = in.readDouble();
        lo = in.readDouble();
        tp1 = in.readString();
        tp2 = in.readString();
    }

    /**
     * Found by name when a QrDlBean is unparcelled, so keep it public, static and named CREATOR.
     */
    public static final Creator<QrDlBean> CREATOR = new Creator<QrDlBean>() {
        @Override
        public QrDlBean createFromParcel(Parcel in) {
            return new QrDlBean(in);
        }

        @Override
        public QrDlBean[] newArray(int size) {
            return new QrDlBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(realname);
        dest.writeString(dw);
        dest.writeString(bz);
        dest.writeString(sj);
        dest.writeString(address);
        dest.writeDouble(la);
        dest.writeDouble(lo);
        dest.writeString(tp1);
        dest.writeString(tp2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getDw() {
        return dw;
    }

    public String getBz() {
        return bz;
    }

    public String getSj() {
        return sj;
    }

    public String getAddress() {
        return address;
    }

    public double getLa() {
        return la;
    }

    public double getLo() {
        return lo;
    }

    public String getTp1() {
        return tp1;
    }

    /**
     * Changes only this object; a copy already written to a Parcel keeps the old value.
     */
    public void setTp1(String tp1) {
        this.tp1 = tp1;
    }

    public String getTp2() {
        return tp2;
    }

    public void setTp2(String tp2) {
        this.tp2 = tp2;
    }
}
