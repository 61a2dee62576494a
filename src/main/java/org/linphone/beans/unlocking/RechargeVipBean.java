/*
 * Holds one row of card data in five fields and moves it between Android components through a
 * Parcel. The Parcel constructor and writeToParcel mirror each other field by field, and
 * getItemType fixes the row kind that a multi-item adapter sees.
 */
package org.linphone.beans.unlocking;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A charging vip card: company, hours left (diff), end date, card number and the colour it is shown
 * in; type 1 of the expandable charging list; handed on as a Parcelable list.
 */
public class RechargeVipBean implements MultiItemEntity, Parcelable {
    private String qymc;
    private String diff;
    private String endate;
    private String carno;
    private Integer color;

    public RechargeVipBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping two strings here
     * would silently put, say, the end date into carno.
     */
    protected RechargeVipBean(Parcel in) {
        qymc = in.readString();
        diff = in.readString();
        endate = in.readString();
        carno = in.readString();
        // readValue restores the type-tagged value written by writeValue, so a null color comes
        // back as null rather than failing.
        color = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name to rebuild instances and arrays when the
     * Parcel is unpacked.
     */
    public static final Creator<RechargeVipBean> CREATOR = new Creator<RechargeVipBean>() {
        @Override
        public RechargeVipBean createFromParcel(Parcel in) {
            return new RechargeVipBean(in);
        }

        @Override
        public RechargeVipBean[] newArray(int size) {
            return new RechargeVipBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qymc);
        dest.writeString(diff);
        dest.writeString(endate);
        dest.writeString(carno);
        dest.writeValue(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQymc() {
        return qymc;
    }

    public void setQymc(String qymc) {
        this.qymc = qymc;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getEndate() {
        return endate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    @Override
    public int getItemType() {
        // Always 1; the adapter uses this number to pick this row's layout.
        return 1;
    }
}
