/*
 * Holds one car park as thirteen read-only fields and passes it to its screen as a Parcelable. The
 * space counts cwsl and kysl are strings while hmd is an int, so they need different handling. The
 * Parcel constructor and writeToParcel must keep the shared field order, with the two ints id and
 * hmd in the first and twelfth positions.
 */
package org.linphone.beans.tc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car park: name, address, type, state, spaces (cwsl) and free ones (kysl), device counts, whether
 * it keeps a blacklist (hmd 1) and the user's rights (power); handed to its screen as a Parcelable.
 */
public class TccBean implements Parcelable {
    private int id;
    private String qyid;
    private String mc;
    private String dz;
    private String lx;
    private String zt;
    private String bz;
    private String cwsl;
    private String kysl;
    private String clsb;
    private String gssb;
    /**
     * hmd is an int, so a missing value reads as 0 rather than null.
     */
    private int hmd;
    private String power;

    /**
     * Mirrors writeToParcel field by field. For example, reading hmd with readString instead of
     * readInt would shift power and lose both values.
     */
    protected TccBean(Parcel in) {
        id = in.readInt();
        qyid = in.readString();
        mc = in.readString();
        dz = in.readString();
        lx = in.readString();
        zt = in.readString();
        bz = in.readString();
        cwsl = in.readString();
        kysl = in.readString();
        clsb = in.readString();
        gssb = in.readString();
        hmd = in.readInt();
        power = in.readString();
    }

    /**
     * The framework rebuilds the park on the receiving side through this CREATOR.
     */
    public static final Creator<TccBean> CREATOR = new Creator<TccBean>() {
        @Override
        public TccBean createFromParcel(Parcel in) {
            return new TccBean(in);
        }

        @Override
        public TccBean[] newArray(int size) {
            return new TccBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(qyid);
        dest.writeString(mc);
        dest.writeString(dz);
        dest.writeString(lx);
        dest.writeString(zt);
        dest.writeString(bz);
        dest.writeString(cwsl);
        dest.writeString(kysl);
        dest.writeString(clsb);
        dest.writeString(gssb);
        dest.writeInt(hmd);
        dest.writeString(power);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are among the fields.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getQyid() {
        return qyid;
    }

    public String getMc() {
        return mc;
    }

    public String getDz() {
        return dz;
    }

    public String getLx() {
        return lx;
    }

    public String getZt() {
        return zt;
    }

    public String getBz() {
        return bz;
    }

    public String getCwsl() {
        return cwsl;
    }

    public String getKysl() {
        return kysl;
    }

    public String getClsb() {
        return clsb;
    }

    public String getGssb() {
        return gssb;
    }

    public int getHmd() {
        return hmd;
    }

    public String getPower() {
        return power;
    }
}
