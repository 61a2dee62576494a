/*
 * Carries four strings, id, jl, lx and xq, filled through setters and passed between Android
 * components as a Parcelable. writeToParcel writes them in the order id, jl, lx, xq, and the
 * Parcel constructor reads them back in that same order. A Parcel is read by position, so changing
 * one order without the other puts values into the wrong fields.
 */
package org.linphone.beans.fcw_v2;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamBean implements Parcelable {
    private String id;
    private String jl;
    private String lx;
    private String xq;

    /**
     * For building an instance in code and then filling it through the setters.
     */
    public ParamBean() {
    }

    /**
     * Only CREATOR calls this.
     */
    protected ParamBean(Parcel in) {
        id = in.readString();
        jl = in.readString();
        lx = in.readString();
        xq = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getJl() {
        return jl;
    }

    public String getLx() {
        return lx;
    }

    public String getXq() {
        return xq;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(jl);
        dest.writeString(lx);
        dest.writeString(xq);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android reads this public static field to rebuild a ParamBean from a Parcel.
     */
    public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
        @Override
        public ParamBean createFromParcel(Parcel in) {
            return new ParamBean(in);
        }

        @Override
        public ParamBean[] newArray(int size) {
            // The new array's slots all start null.
            return new ParamBean[size];
        }
    };
}
