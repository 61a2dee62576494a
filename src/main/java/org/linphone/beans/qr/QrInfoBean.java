/*
 * Carries one QR code's data between screens: the fields are read through getters, checked is the
 * only one with a setter, and the Parcelable pair (the protected constructor and writeToParcel)
 * copies every field except sj in one fixed order.
 */
package org.linphone.beans.qr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A QR code: number (fybh), bound phone and car, state, second-level state (ejtx) and package (tc);
 * the seller holding it (sj, not parcelled); checked marks it in the sell list; handed to the bind
 * screen as a Parcelable.
 */
public class QrInfoBean implements Parcelable {
    private int id;
    private int fybh;
    private String fyhm;
    private String fyxx;
    private String fyzt;
    private String ejtx;
    private String tc;
    private String sj;
    private boolean checked;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel keeps values without
     * names, so adding or moving a field in only one of the two methods shifts every later value.
     * sj is never read, so it stays null on a rebuilt copy.
     */
    protected QrInfoBean(Parcel in) {
        id = in.readInt();
        fybh = in.readInt();
        fyhm = in.readString();
        fyxx = in.readString();
        fyzt = in.readString();
        ejtx = in.readString();
        tc = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true and the 0 for false both
        // round-trip.
        checked = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the bean; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<QrInfoBean> CREATOR = new Creator<QrInfoBean>() {
        @Override
        public QrInfoBean createFromParcel(Parcel in) {
            return new QrInfoBean(in);
        }

        @Override
        public QrInfoBean[] newArray(int size) {
            return new QrInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(fybh);
        dest.writeString(fyhm);
        dest.writeString(fyxx);
        dest.writeString(fyzt);
        dest.writeString(ejtx);
        dest.writeString(tc);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public int getFybh() {
        return fybh;
    }

    public String getFyhm() {
        return fyhm;
    }

    public String getFyxx() {
        return fyxx;
    }

    public String getFyzt() {
        return fyzt;
    }

    public String getEjtx() {
        return ejtx;
    }

    public String getTc() {
        return tc;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changing checked on an instance also changes what the next writeToParcel sends.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSj() {
        return sj;
    }
}
