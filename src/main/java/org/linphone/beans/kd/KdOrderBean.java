/*
 * Passes one order record of twenty-two fields between Android components as a Parcelable.
 * writeToParcel writes the fields and the Parcel constructor reads them back in one fixed order;
 * id is the only int and all others are strings. The no-arg constructor leaves every field null or
 * zero, and since the class has only getters the bean cannot be changed afterwards.
 */
package org.linphone.beans.kd;

import android.os.Parcel;
import android.os.Parcelable;

public class KdOrderBean implements Parcelable {
    private String adddate;
    private String azg;
    private String azl;
    private String bq;
    private String bz;
    private String gdlx;
    private int id;
    private String live;
    private String lxdh;
    private String lxdz;
    private String lxr;
    private String pddate;
    private String pwd;
    private String smrz;
    private String tv;
    private String username;
    private String wcdate;
    private String zt;
    private String cpid;
    private String sid;
    private String cid;
    private String qid;

    public KdOrderBean() {
    }

    /**
     * Reads in writeToParcel's order: six strings, then id as an int in seventh place, then
     * fifteen strings. Moving a field in one method and not the other shifts everything after it,
     * for example a readInt landing on a string.
     */
    protected KdOrderBean(Parcel in) {
        adddate = in.readString();
        azg = in.readString();
        azl = in.readString();
        bq = in.readString();
        bz = in.readString();
        gdlx = in.readString();
        id = in.readInt();
        live = in.readString();
        lxdh = in.readString();
        lxdz = in.readString();
        lxr = in.readString();
        pddate = in.readString();
        pwd = in.readString();
        smrz = in.readString();
        tv = in.readString();
        username = in.readString();
        wcdate = in.readString();
        zt = in.readString();
        // cpid, sid, cid and qid come last in both methods. A new field added after them must be
        // appended at the end of both.
        cpid = in.readString();
        sid = in.readString();
        cid = in.readString();
        qid = in.readString();
    }

    public String getAdddate() {
        return adddate;
    }

    public String getAzg() {
        return azg;
    }

    public String getAzl() {
        return azl;
    }

    public String getBq() {
        return bq;
    }

    public String getBz() {
        return bz;
    }

    public String getGdlx() {
        return gdlx;
    }

    public int getId() {
        return id;
    }

    public String getLive() {
        return live;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getLxdz() {
        return lxdz;
    }

    public String getLxr() {
        return lxr;
    }

    public String getPddate() {
        return pddate;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSmrz() {
        return smrz;
    }

    public String getTv() {
        return tv;
    }

    public String getUsername() {
        return username;
    }

    public String getWcdate() {
        return wcdate;
    }

    public String getZt() {
        return zt;
    }

    public String getCpid() {
        return cpid;
    }

    public String getSid() {
        return sid;
    }

    public String getCid() {
        return cid;
    }

    public String getQid() {
        return qid;
    }

    /**
     * Mirrors the constructor. flags is not used, because every field is written with writeString
     * or writeInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adddate);
        dest.writeString(azg);
        dest.writeString(azl);
        dest.writeString(bq);
        dest.writeString(bz);
        dest.writeString(gdlx);
        // The only int in the bean; the readInt in the constructor must sit at this same position.
        dest.writeInt(id);
        dest.writeString(live);
        dest.writeString(lxdh);
        dest.writeString(lxdz);
        dest.writeString(lxr);
        dest.writeString(pddate);
        dest.writeString(pwd);
        dest.writeString(smrz);
        dest.writeString(tv);
        dest.writeString(username);
        dest.writeString(wcdate);
        dest.writeString(zt);
        dest.writeString(cpid);
        dest.writeString(sid);
        dest.writeString(cid);
        dest.writeString(qid);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the bean. newArray only allocates, so
     * every slot starts null.
     */
    public static final Creator<KdOrderBean> CREATOR = new Creator<KdOrderBean>() {
        @Override
        public KdOrderBean createFromParcel(Parcel in) {
            return new KdOrderBean(in);
        }

        @Override
        public KdOrderBean[] newArray(int size) {
            return new KdOrderBean[size];
        }
    };
}
