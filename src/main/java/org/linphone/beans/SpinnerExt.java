/*
 * Holds a value/text/date triple of strings that Android can pass as a Parcelable; toString
 * returns only text, so a widget that renders items through toString shows the text while value
 * and date stay available through their getters.
 */
package org.linphone.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SpinnerExt implements Parcelable {
    /**
     * Fields start as empty strings, so the no-arg and two-argument constructors leave unset ones
     * empty rather than null.
     */
    private String value = "";
    private String text = "";
    private String date = "";

    /**
     * Reads in the order writeToParcel writes, value, text, date; a null that was written comes
     * back as null and replaces the empty default.
     */
    protected SpinnerExt(Parcel in) {
        value = in.readString();
        text = in.readString();
        date = in.readString();
    }

    public SpinnerExt() {
    }

    public SpinnerExt(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public SpinnerExt(String value, String text, String date) {
        this.value = value;
        this.text = text;
        this.date = date;
    }

    public String toString() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(text);
        dest.writeString(date);
    }

    public static final Creator<SpinnerExt> CREATOR = new Creator<SpinnerExt>() {
        @Override
        public SpinnerExt createFromParcel(Parcel in) {
            return new SpinnerExt(in);
        }

        @Override
        public SpinnerExt[] newArray(int size) {
            return new SpinnerExt[size];
        }
    };
}
