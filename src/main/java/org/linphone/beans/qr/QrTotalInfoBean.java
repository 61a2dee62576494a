package org.linphone.beans.qr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sale price (zdj) and the agent's share (chryj) of a QR code, handed to the price screen as a
 * Parcelable.
 */
public class QrTotalInfoBean implements Parcelable {
    private String zdj;
    private String chryj;

    protected QrTotalInfoBean(Parcel in) {
        zdj = in.readString();
        chryj = in.readString();
    }

    public static final Creator<QrTotalInfoBean> CREATOR = new Creator<QrTotalInfoBean>() {
        @Override
        public QrTotalInfoBean createFromParcel(Parcel in) {
            return new QrTotalInfoBean(in);
        }

        @Override
        public QrTotalInfoBean[] newArray(int size) {
            return new QrTotalInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zdj);
        dest.writeString(chryj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getZdj() {
        return zdj;
    }

    public String getChryj() {
        return chryj;
    }
}
