/*
 * Passes one map point between Android components as a Parcelable: coordinates la and lo as
 * doubles plus eleven other fields. The Parcel constructor and writeToParcel use one fixed order:
 * id as an int, la and lo as doubles, then ten strings. KdLineBean builds LatLng ends from getLa
 * and getLo. Setters exist only for id, la, lo and lbimg, so only those four can change after
 * construction.
 */
package org.linphone.beans.kd;

import android.os.Parcel;
import android.os.Parcelable;

public class KdPointBean implements Parcelable {
    private int id;
    private double la;
    private double lo;
    private String address;
    private String color;
    private String dqzt;
    private String fid;
    private String lb;
    private String lbimg;
    private String lx;
    private String ms;
    private String name;
    private String rjs;

    /**
     * Leaves every field null or zero. Only id, la, lo and lbimg can be filled afterwards, through
     * their setters.
     */
    public KdPointBean() {
    }

    /**
     * Reads id, la and lo with typed reads before the ten strings. Reading la with readString
     * instead of readDouble would shift every field after it.
     */
    protected KdPointBean(Parcel in) {
        id = in.readInt();
        la = in.readDouble();
        lo = in.readDouble();
        address = in.readString();
        color = in.readString();
        dqzt = in.readString();
        fid = in.readString();
        lb = in.readString();
        lbimg = in.readString();
        lx = in.readString();
        ms = in.readString();
        name = in.readString();
        rjs = in.readString();
    }

    public int getId() {
        return id;
    }

    public double getLa() {
        return la;
    }

    public double getLo() {
        return lo;
    }

    public String getAddress() {
        return address;
    }

    public String getColor() {
        return color;
    }

    public String getDqzt() {
        return dqzt;
    }

    public String getFid() {
        return fid;
    }

    public String getLb() {
        return lb;
    }

    public String getLbimg() {
        return lbimg;
    }

    public String getLx() {
        return lx;
    }

    public String getMs() {
        return ms;
    }

    public String getName() {
        return name;
    }

    public String getRjs() {
        return rjs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLa(double la) {
        this.la = la;
    }

    public void setLbimg(String lbimg) {
        this.lbimg = lbimg;
    }

    public void setLo(double lo) {
        this.lo = lo;
    }

    /**
     * Writes in the constructor's order. A new field must be added at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(la);
        dest.writeDouble(lo);
        dest.writeString(address);
        dest.writeString(color);
        dest.writeString(dqzt);
        dest.writeString(fid);
        dest.writeString(lb);
        dest.writeString(lbimg);
        dest.writeString(lx);
        dest.writeString(ms);
        dest.writeString(name);
        dest.writeString(rjs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the point. newArray returns an array of nulls.
     */
    public static final Creator<KdPointBean> CREATOR = new Creator<KdPointBean>() {
        @Override
        public KdPointBean createFromParcel(Parcel in) {
            return new KdPointBean(in);
        }

        @Override
        public KdPointBean[] newArray(int size) {
            return new KdPointBean[size];
        }
    };

    /** The point as a picker shows it. */
    @Override
    public String toString() {
        // Returns null for a point whose name was never set.
        return name;
    }
}
