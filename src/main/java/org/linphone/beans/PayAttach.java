/*
 * Holds five string fields and a string-to-string map, and lets Android pass them as a Parcelable.
 * writeToParcel writes the fields in a fixed order, then the map as a count followed by key/value
 * pairs. CREATOR calls the protected Parcel constructor, which reads them back in that same order
 * into a new HashMap. The order is the only contract between the two sides, so any field added or
 * moved must be changed in both.
 */
package org.linphone.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PayAttach implements Parcelable {
    /**
     * Stores the given map by reference, so later changes the caller makes to it show up here and
     * in what writeToParcel writes.
     */
    public PayAttach(String hylx, String hyh, String action, String body, String total_fee, Map<String, String> bundle) {
        this.hylx = hylx;
        this.hyh = hyh;
        this.action = action;
        this.body = body;
        this.total_fee = total_fee;
        this.bundle = bundle;
    }
    private String hylx;
    private String hyh;
    private String action;
    private String body;
    private String total_fee;
    private Map<String,String> bundle;

    public String getHylx() {
        return hylx;
    }

    public void setHylx(String hylx) {
        this.hylx = hylx;
    }

    public String getHyh() {
        return hyh;
    }

    public void setHyh(String hyh) {
        this.hyh = hyh;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public Map<String, String> getBundle() {
        return bundle;
    }

    public void setBundle(Map<String, String> bundle) {
        this.bundle = bundle;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hylx);
        dest.writeString(this.hyh);
        dest.writeString(this.action);
        dest.writeString(this.body);
        dest.writeString(this.total_fee);
        // bundle must be non-null here, since size() is called on it; a null map ends in a
        // NullPointerException. The count goes first so the reader knows how many pairs follow.
        dest.writeInt(this.bundle.size());
        // Each entry becomes two strings, key then value; a map {a=1, b=2} is written as 2, a, 1,
        // b, 2, in the map's own iteration order.
        for (Map.Entry<String, String> entry : this.bundle.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected PayAttach(Parcel in) {
        this.hylx = in.readString();
        this.hyh = in.readString();
        this.action = in.readString();
        this.body = in.readString();
        this.total_fee = in.readString();
        int bundleSize = in.readInt();
        // Always rebuilds as a HashMap sized to the count, whatever Map type was written, so the
        // original map's ordering is not kept.
        this.bundle = new HashMap<String, String>(bundleSize);
        for (int i = 0; i < bundleSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.bundle.put(key, value);
        }
    }

    public static final Parcelable.Creator<PayAttach> CREATOR = new Parcelable.Creator<PayAttach>() {
        @Override
        public PayAttach createFromParcel(Parcel source) {
            return new PayAttach(source);
        }

        @Override
        public PayAttach[] newArray(int size) {
            return new PayAttach[size];
        }
    };
}
