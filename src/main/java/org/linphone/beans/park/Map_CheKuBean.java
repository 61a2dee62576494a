/*
 * Parcelable record of a parking space with an int id and seven text fields. They are written and
 * read in one order: id, ckbh, sf, cs, xq, jg, czfs, czsj2. Both methods must change together, or
 * later fields read shifted values. Every field is read-only, and jg is text, so any arithmetic on
 * the price needs parsing first.
 */
package org.linphone.beans.park;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parking space picked on the map: number, place, price, way of charging (czfs) and latest end
 * time (czsj2); handed to the pay screen as a Parcelable.
 */
public class Map_CheKuBean implements Parcelable {
    private int id;
    private String ckbh;
    private String sf;
    private String cs;
    private String xq;
    private String jg;
    private String czfs;
    private String czsj2;

    /**
     * The only constructor takes a Parcel, so outside this package and its subclasses an instance
     * can only be made by CREATOR or by reflection.
     */
    protected Map_CheKuBean(Parcel in) {
        id = in.readInt();
        ckbh = in.readString();
        sf = in.readString();
        cs = in.readString();
        xq = in.readString();
        jg = in.readString();
        czfs = in.readString();
        czsj2 = in.readString();
    }

    /**
     * Found by name when the bean is unparcelled from an Intent, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Map_CheKuBean> CREATOR = new Creator<Map_CheKuBean>() {
        @Override
        public Map_CheKuBean createFromParcel(Parcel in) {
            return new Map_CheKuBean(in);
        }

        @Override
        public Map_CheKuBean[] newArray(int size) {
            return new Map_CheKuBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(ckbh);
        dest.writeString(sf);
        dest.writeString(cs);
        dest.writeString(xq);
        dest.writeString(jg);
        dest.writeString(czfs);
        dest.writeString(czsj2);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getCkbh() {
        return ckbh;
    }

    public String getSf() {
        return sf;
    }

    public String getCs() {
        return cs;
    }

    public String getXq() {
        return xq;
    }

    public String getJg() {
        return jg;
    }

    public String getCzfs() {
        return czfs;
    }

    public String getCzsj2() {
        return czsj2;
    }
}
