/*
 * Holds one approval request as twenty-four read-only fields and moves it between screens as a
 * Parcelable. The Parcel constructor and writeToParcel walk the fields in one shared order: id
 * first, money as a double and sl as an int in the middle, and all the others as strings. The
 * three decision fields and spzt are plain strings, so any reading of their values happens in the
 * code that uses them.
 */
package org.linphone.beans.sp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An approval request: kind, department, goods, amount, count, payee, contract, attachments
 * (img_id), the managers' decisions (bmjl, cwjl, zjl, "N" = not yet), its state (spzt) and author
 * (uid); handed to its screens as a Parcelable.
 */
public class SpItemBean implements Parcelable {
    private int id;
    private String uid;
    private String name;
    private String spdlx;
    private String spxlx;
    private String dept;
    /**
     * money is the only double and is carried with writeDouble and readDouble, which keep its
     * exact value. sl is the only int besides id.
     */
    private double money;
    private int sl;
    private String context;
    private String bz;
    private String hth;
    private String skdw2;
    private String skkhh;
    private String skzh;
    private String wb;
    private String img_id;
    private String fromtime;
    private String spzt;
    private String bmjl;
    private String cwjl;
    private String zjl;
    private String sfgm;
    private String kpqk;
    private String sfqs;

    /**
     * Reads the fields in the same sequence writeToParcel writes them. Example: money is written
     * seventh as a double; reading a string there instead would misalign every later field, so the
     * count and the three decisions would all come back wrong or fail.
     */
    protected SpItemBean(Parcel in) {
        id = in.readInt();
        uid = in.readString();
        name = in.readString();
        spdlx = in.readString();
        spxlx = in.readString();
        dept = in.readString();
        money = in.readDouble();
        sl = in.readInt();
        context = in.readString();
        bz = in.readString();
        hth = in.readString();
        skdw2 = in.readString();
        skkhh = in.readString();
        skzh = in.readString();
        wb = in.readString();
        img_id = in.readString();
        fromtime = in.readString();
        spzt = in.readString();
        bmjl = in.readString();
        cwjl = in.readString();
        zjl = in.readString();
        sfgm = in.readString();
        kpqk = in.readString();
        sfqs = in.readString();
    }

    /**
     * Android finds this CREATOR by name to rebuild the request on the receiving screen; newArray
     * only makes an empty typed array.
     */
    public static final Creator<SpItemBean> CREATOR = new Creator<SpItemBean>() {
        @Override
        public SpItemBean createFromParcel(Parcel in) {
            return new SpItemBean(in);
        }

        @Override
        public SpItemBean[] newArray(int size) {
            return new SpItemBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the constructor at the same position,
        // using the Parcel method that matches its type.
        dest.writeInt(id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(spdlx);
        dest.writeString(spxlx);
        dest.writeString(dept);
        dest.writeDouble(money);
        dest.writeInt(sl);
        dest.writeString(context);
        dest.writeString(bz);
        dest.writeString(hth);
        dest.writeString(skdw2);
        dest.writeString(skkhh);
        dest.writeString(skzh);
        dest.writeString(wb);
        dest.writeString(img_id);
        dest.writeString(fromtime);
        dest.writeString(spzt);
        dest.writeString(bmjl);
        dest.writeString(cwjl);
        dest.writeString(zjl);
        dest.writeString(sfgm);
        dest.writeString(kpqk);
        dest.writeString(sfqs);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSpdlx() {
        return spdlx;
    }

    public String getSpxlx() {
        return spxlx;
    }

    public String getDept() {
        return dept;
    }

    public double getMoney() {
        return money;
    }

    public int getSl() {
        return sl;
    }

    public String getContext() {
        return context;
    }

    public String getBz() {
        return bz;
    }

    public String getHth() {
        return hth;
    }

    public String getSkdw2() {
        return skdw2;
    }

    public String getSkkhh() {
        return skkhh;
    }

    public String getSkzh() {
        return skzh;
    }

    public String getWb() {
        return wb;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getFromtime() {
        return fromtime;
    }

    public String getSpzt() {
        return spzt;
    }

    public String getBmjl() {
        return bmjl;
    }

    public String getCwjl() {
        return cwjl;
    }

    public String getZjl() {
        return zjl;
    }

    public String getSfgm() {
        return sfgm;
    }

    public String getKpqk() {
        return kpqk;
    }

    public String getSfqs() {
        return sfqs;
    }
}
