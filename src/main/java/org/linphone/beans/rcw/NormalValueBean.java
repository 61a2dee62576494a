/*
 * Holds one selectable option as three strings and copies them through a Parcel in the order name,
 * text, val. It can be built directly with or without a name, and its toString returns text, so
 * list widgets that render items through toString show that text.
 */
package org.linphone.beans.rcw;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A choice of a list or spinner: name, the text shown and the value sent; a spinner row shows the
 * text; handed on as a Parcelable list.
 */
public class NormalValueBean implements Parcelable {
    private String name;
    private String text;
    private String val;

    /**
     * The read order must match writeToParcel field for field, since a Parcel stores values
     * without names.
     */
    protected NormalValueBean(Parcel in) {
        name = in.readString();
        text = in.readString();
        val = in.readString();
    }

    public static final Creator<NormalValueBean> CREATOR = new Creator<NormalValueBean>() {
        @Override
        public NormalValueBean createFromParcel(Parcel in) {
            return new NormalValueBean(in);
        }

        @Override
        public NormalValueBean[] newArray(int size) {
            return new NormalValueBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(val);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * name stays null for options built this way, and is parcelled and read back as null.
     */
    public NormalValueBean(String text, String val) {
        this.text = text;
        this.val = val;
    }

    public NormalValueBean(String name, String text, String val) {
        this.name = name;
        this.text = text;
        this.val = val;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getVal() {
        return val;
    }

    /**
     * Returns text unchanged, so an option with a null text yields null here, not a string.
     */
    @Override
    public String toString() {
        return text;
    }
}
