/*
 * Holds a charger's place and the list of packages offered there. Only the nested package type is
 * Parcelable, so that list can be put into an Intent while the outer object cannot. A package's
 * checked flag is its only mutable state and changes only through setChecked.
 */
package org.linphone.beans.unlocking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A charger's place (dz) and its charging packages (cdlx).
 */
public class RechargeTypeBean {
    private String dz;
    private List<CdlxBean> cdlx;

    public String getDz() {
        return dz;
    }

    public List<CdlxBean> getCdlx() {
        return cdlx;
    }

    /**
     * A package: kind (lx, "临时" = pay per use), hours and price; checked marks the chosen one; handed
     * to the pay screen as a Parcelable list.
     */
    public static class CdlxBean implements Parcelable {
        private String lx;
        private int hour;
        private double jg;
        /**
         * checked crosses the Parcel as one byte, 1 for true and 0 for false, and any non-zero
         * byte reads back as true.
         */
        private boolean checked;

        protected CdlxBean(Parcel in) {
            lx = in.readString();
            hour = in.readInt();
            jg = in.readDouble();
            checked = in.readByte() != 0;
        }

        public static final Creator<CdlxBean> CREATOR = new Creator<CdlxBean>() {
            @Override
            public CdlxBean createFromParcel(Parcel in) {
                return new CdlxBean(in);
            }

            @Override
            public CdlxBean[] newArray(int size) {
                return new CdlxBean[size];
            }
        };

        /**
         * Written as lx, hour, jg, checked, the same order the constructor reads. Changing one
         * side alone would misread values, for example taking the price bytes as part of the hour.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lx);
            dest.writeInt(hour);
            dest.writeDouble(jg);
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getLx() {
            return lx;
        }

        public int getHour() {
            return hour;
        }

        public double getJg() {
            return jg;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
