/*
 * Holds one order line as plain fields and carries it between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must visit all twenty fields in the same order and with
 * the same types, because a Parcel stores no field names. No setter exists, so once an object is
 * built its values stay as they were read.
 */
package org.linphone.beans.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order line of the user, with the goods, the package if any (tcid 0 = none), the delivery and
 * the refund request.
 */
public class OrderBean implements Parcelable {
    private int id;
    private int spid;
    private String mc;
    private String sl1;
    private int sl;
    private double zj;
    private int tcid;
    private String tcmc;
    private double tcjg;
    private String mxzt;
    private String sxj;
    private String xdsj;
    private String shr;
    private String lxhm;
    private String xxdz;
    private String zffs;
    private String shsj;
    private String shbz;
    private String sqzt;
    private String sqbz;

    /**
     * Reads back in exactly the order writeToParcel wrote: ints with readInt, the doubles zj and
     * tcjg with readDouble, and every other field as a string. If, say, sl and tcid were swapped
     * here, the quantity would land in tcid and the package id in sl, and no error would be
     * raised.
     */
    protected OrderBean(Parcel in) {
        id = in.readInt();
        spid = in.readInt();
        mc = in.readString();
        sl1 = in.readString();
        sl = in.readInt();
        zj = in.readDouble();
        tcid = in.readInt();
        tcmc = in.readString();
        tcjg = in.readDouble();
        mxzt = in.readString();
        sxj = in.readString();
        xdsj = in.readString();
        shr = in.readString();
        lxhm = in.readString();
        xxdz = in.readString();
        zffs = in.readString();
        shsj = in.readString();
        shbz = in.readString();
        sqzt = in.readString();
        sqbz = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this field by its exact name and type to rebuild an
     * OrderBean, for example from an Intent extra; newArray only allocates a typed array of nulls
     * for the framework to fill.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker and read back as null, so empty fields survive
        // the round trip. Any new field must be added here and in the constructor at the same
        // position.
        dest.writeInt(id);
        dest.writeInt(spid);
        dest.writeString(mc);
        dest.writeString(sl1);
        dest.writeInt(sl);
        dest.writeDouble(zj);
        dest.writeInt(tcid);
        dest.writeString(tcmc);
        dest.writeDouble(tcjg);
        dest.writeString(mxzt);
        dest.writeString(sxj);
        dest.writeString(xdsj);
        dest.writeString(shr);
        dest.writeString(lxhm);
        dest.writeString(xxdz);
        dest.writeString(zffs);
        dest.writeString(shsj);
        dest.writeString(shbz);
        dest.writeString(sqzt);
        dest.writeString(sqbz);
    }

    @Override
    public int describeContents() {
        // 0 states that no file descriptors are among the contents.
        return 0;
    }

    public int getId() {
        return id;
    }

    public int getSpid() {
        return spid;
    }

    public String getMc() {
        return mc;
    }

    public String getSl1() {
        return sl1;
    }

    public int getSl() {
        return sl;
    }

    public double getZj() {
        return zj;
    }

    public int getTcid() {
        return tcid;
    }

    public String getTcmc() {
        return tcmc;
    }

    public double getTcjg() {
        return tcjg;
    }

    public String getMxzt() {
        return mxzt;
    }

    public String getSxj() {
        return sxj;
    }

    public String getXdsj() {
        return xdsj;
    }

    public String getShr() {
        return shr;
    }

    public String getLxhm() {
        return lxhm;
    }

    public String getXxdz() {
        return xxdz;
    }

    public String getZffs() {
        return zffs;
    }

    public String getShsj() {
        return shsj;
    }

    public String getShbz() {
        return shbz;
    }

    public String getSqzt() {
        return sqzt;
    }

    public String getSqbz() {
        return sqbz;
    }
}
