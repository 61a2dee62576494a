/*
 * Models the cart as a list of merchant groups, each holding a list of entries. Only the entries
 * are Parcelable, so only they can be put into an Intent or Bundle as Parcelables. The entries are
 * also the only mutable part: setSl changes the quantity and setSelect the tick, and the Parcel
 * code carries both.
 */
package org.linphone.beans.shop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The shopping cart, grouped by merchant (sj), each with its cart entries.
 */
public class ShoppingCarBean {
    private List<SjBean> sj;

    public List<SjBean> getSj() {
        return sj;
    }

    public static class SjBean {
        private List<CarsBean> cars;

        public List<CarsBean> getCars() {
            return cars;
        }

        /**
         * A cart entry: goods, quantity, price and package (tcid 0 = none); handed to the order
         * confirmation screen through an Intent.
         */
        public static class CarsBean implements Parcelable {
            private int id;
            private String mc;
            private int sl;
            private double jg;
            private int tcid;
            private String tcmc;
            private double tcjg;
            /**
             * select is the entry's tick; it is changed through setSelect and carried as one byte
             * in the Parcel.
             */
            private boolean select;

            protected CarsBean(Parcel in) {
                id = in.readInt();
                mc = in.readString();
                sl = in.readInt();
                jg = in.readDouble();
                tcid = in.readInt();
                tcmc = in.readString();
                tcjg = in.readDouble();
                // writeToParcel stores select as byte 1 or 0, and any non-zero byte reads back as
                // true, so a ticked entry stays ticked.
                select = in.readByte() != 0;
            }

            public static final Creator<CarsBean> CREATOR = new Creator<CarsBean>() {
                @Override
                public CarsBean createFromParcel(Parcel in) {
                    return new CarsBean(in);
                }

                @Override
                public CarsBean[] newArray(int size) {
                    return new CarsBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(mc);
                dest.writeInt(sl);
                dest.writeDouble(jg);
                dest.writeInt(tcid);
                dest.writeString(tcmc);
                dest.writeDouble(tcjg);
                // The order must match the constructor: id, mc, sl, jg, tcid, tcmc, tcjg, then the
                // select byte. Any reordering would shift every later value.
                dest.writeByte((byte) (select ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public int getId() {
                return id;
            }

            public String getMc() {
                return mc;
            }

            public int getSl() {
                return sl;
            }

            /**
             * Overwrites the quantity in place, so every holder of this object sees the new count.
             */
            public void setSl(int sl) {
                this.sl = sl;
            }

            public double getJg() {
                return jg;
            }

            public int getTcid() {
                return tcid;
            }

            public String getTcmc() {
                return tcmc;
            }

            public double getTcjg() {
                return tcjg;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
