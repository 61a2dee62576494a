/*
 * A mutable holder for identity card fields plus a photo as raw bytes, made Parcelable so it can
 * be passed between Android components. writeToParcel and the Parcel constructor must handle the
 * eleven fields in the same order and with matching types, because a Parcel carries no field
 * names.
 */
package org.linphone.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardBean implements Parcelable {
    private String address;
    private String authority;
    /**
     * Photo bytes. The getter and setter hand over the array itself, so changes made through
     * either reference are shared.
     */
    private byte[] avatar;
    private String birth;
    private String cardNo;
    private String dn;
    private String ethnicity;
    private String name;
    private String period;
    private String phone;
    private String sex;

    /**
     * An empty bean, to be filled through the setters.
     */
    public IDCardBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field means changing
     * both places, or every later field is read from the wrong slot.
     */
    protected IDCardBean(Parcel in) {
        address = in.readString();
        authority = in.readString();
        // createByteArray pairs with writeByteArray: a null avatar is written as length -1 and
        // read back as null.
        avatar = in.createByteArray();
        birth = in.readString();
        cardNo = in.readString();
        dn = in.readString();
        ethnicity = in.readString();
        name = in.readString();
        period = in.readString();
        phone = in.readString();
        sex = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public String getAuthority() {
        return authority;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public String getBirth() {
        return birth;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDn() {
        return dn;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(authority);
        dest.writeByteArray(avatar);
        dest.writeString(birth);
        dest.writeString(cardNo);
        dest.writeString(dn);
        dest.writeString(ethnicity);
        dest.writeString(name);
        dest.writeString(period);
        dest.writeString(phone);
        dest.writeString(sex);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild the bean. newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<IDCardBean> CREATOR = new Creator<IDCardBean>() {
        @Override
        public IDCardBean createFromParcel(Parcel in) {
            return new IDCardBean(in);
        }

        @Override
        public IDCardBean[] newArray(int size) {
            return new IDCardBean[size];
        }
    };
}
