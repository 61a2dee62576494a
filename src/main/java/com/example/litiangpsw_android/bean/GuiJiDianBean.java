/*
 * A track as a Parcelable: the outer object writes its points with writeTypedList and reads them
 * back with createTypedArrayList and JsonBean's creator, so their order survives. Each point
 * writes five strings. A long track makes a large parcel, and Intent extras are bound by the
 * binder transaction size.
 */
package com.example.litiangpsw_android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A recorded track: its points in order, handed to the playback screen through an Intent.
 */
public class GuiJiDianBean implements Parcelable {
    private List<JsonBean> json;

    protected GuiJiDianBean(Parcel in) {
        // A null list written by writeTypedList comes back null, and an empty one comes back
        // empty.
        json = in.createTypedArrayList(JsonBean.CREATOR);
    }

    public static final Creator<GuiJiDianBean> CREATOR = new Creator<GuiJiDianBean>() {
        @Override
        public GuiJiDianBean createFromParcel(Parcel in) {
            return new GuiJiDianBean(in);
        }

        @Override
        public GuiJiDianBean[] newArray(int size) {
            return new GuiJiDianBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists store no class names, so every element must be exactly a JsonBean.
        dest.writeTypedList(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<JsonBean> getJson() {
        return json;
    }

    /** One track point; P is the text of a stop worth a marker (empty for plain points). */
    public static class JsonBean implements Parcelable {
        private String GpsTime;
        private String La;
        private String Lo;
        private String P;
        private String Speed;

        /**
         * Reads in writeToParcel's order: GpsTime, La, Lo, P, Speed. Both sides must change
         * together.
         */
        protected JsonBean(Parcel in) {
            GpsTime = in.readString();
            La = in.readString();
            Lo = in.readString();
            P = in.readString();
            Speed = in.readString();
        }

        /**
         * Also used by the outer class to rebuild the list.
         */
        public static final Creator<JsonBean> CREATOR = new Creator<JsonBean>() {
            @Override
            public JsonBean createFromParcel(Parcel in) {
                return new JsonBean(in);
            }

            @Override
            public JsonBean[] newArray(int size) {
                return new JsonBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(GpsTime);
            dest.writeString(La);
            dest.writeString(Lo);
            dest.writeString(P);
            dest.writeString(Speed);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getGpsTime() {
            return GpsTime;
        }

        public String getLa() {
            return La;
        }

        public String getLo() {
            return Lo;
        }

        public String getP() {
            return P;
        }

        public String getSpeed() {
            return Speed;
        }
    }
}
