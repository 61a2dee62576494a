/*
 * Parcelable client record with an int id, several text fields and two double coordinates, passed
 * between screens through a Parcel. The Parcel constructor and writeToParcel use one fixed order:
 * the int, four strings, two doubles, then realname. Both methods must change together. Outside
 * the package and its subclasses, an instance can only come from CREATOR or from reflection.
 */
package org.linphone.beans.oa;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A client of the company: contact name, phone, company, address and its coordinates; realname is
 * the employee who manages him.
 */
public class ClientBean implements Parcelable {
    private int id;
    private String xm;
    private String lxdh;
    private String dwmc;
    private String lxdz;
    /**
     * Stored as a double, unlike the text coordinates of AddressBean, so an unset value reads 0.0
     * rather than null.
     */
    private double la;
    private double lo;
    private String realname;

    protected ClientBean(Parcel in) {
        id = in.readInt();
        xm = in.readString();
        lxdh = in.readString();
        dwmc = in.readString();
        lxdz = in.readString();
        // readDouble must line up with the writeDouble at the same position; reading any other
        // type here misaligns every field after it.
        la = in.readDouble();
        lo = in.readDouble();
        realname = in.readString();
    }

    /**
     * Found by name when a ClientBean is unparcelled, so keep it public, static and named CREATOR.
     */
    public static final Creator<ClientBean> CREATOR = new Creator<ClientBean>() {
        @Override
        public ClientBean createFromParcel(Parcel in) {
            return new ClientBean(in);
        }

        @Override
        public ClientBean[] newArray(int size) {
            return new ClientBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(xm);
        dest.writeString(lxdh);
        dest.writeString(dwmc);
        dest.writeString(lxdz);
        dest.writeDouble(la);
        dest.writeDouble(lo);
        dest.writeString(realname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getXm() {
        return xm;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getDwmc() {
        return dwmc;
    }

    public String getLxdz() {
        return lxdz;
    }

    public double getLa() {
        return la;
    }

    public double getLo() {
        return lo;
    }

    public String getRealname() {
        return realname;
    }
}
