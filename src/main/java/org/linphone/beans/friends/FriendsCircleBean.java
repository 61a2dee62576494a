/*
 * Moves one post, with its likes and comments, between Android components as a Parcelable, nesting
 * DzBean and PlBean, which are Parcelables too, and ImgsBean through its CREATOR. writeToParcel
 * writes eleven strings and then the imgs, dz and pl lists with writeTypedList. The Parcel
 * constructor reads everything back in the same order with createTypedArrayList, passing in each
 * element type's CREATOR. At post level only showDate has a setter, and the one constructor takes
 * a Parcel.
 */
package org.linphone.beans.friends;

import android.os.Parcel;
import android.os.Parcelable;

import org.linphone.beans.ImgsBean;

import java.util.List;

/**
 * A post of the friends' circle: author, text (nr), time, place (wz, la, lo), pictures, video (av),
 * likes (dz) and comments (pl); showDate is the date label the list shows; handed on as a
 * Parcelable.
 */
public class FriendsCircleBean implements Parcelable {
    private String id;
    private String username;
    private String bz;
    private String ico;
    private String nr;
    private String fbsj;
    private String wz;
    private String la;
    private String lo;
    private String av;
    /**
     * Nothing here computes it: it keeps whatever was assigned until setShowDate changes it, and
     * it is parcelled like the other strings, so it survives the trip.
     */
    private String showDate;
    /**
     * The three lists are parcelled after all eleven strings, and each element type supplies its
     * own CREATOR for the read side.
     */
    private List<ImgsBean> imgs;
    private List<DzBean> dz;
    private List<PlBean> pl;

    /**
     * The only constructor. It reads strings first and then imgs, dz and pl, in writeToParcel's
     * order; a list written as null comes back from createTypedArrayList as null.
     */
    protected FriendsCircleBean(Parcel in) {
        id = in.readString();
        username = in.readString();
        bz = in.readString();
        ico = in.readString();
        nr = in.readString();
        fbsj = in.readString();
        wz = in.readString();
        la = in.readString();
        lo = in.readString();
        av = in.readString();
        showDate = in.readString();
        // Everything after this is read right behind the images, so ImgsBean's CREATOR has to
        // consume exactly what ImgsBean wrote.
        imgs = in.createTypedArrayList(ImgsBean.CREATOR);
        dz = in.createTypedArrayList(DzBean.CREATOR);
        pl = in.createTypedArrayList(PlBean.CREATOR);
    }

    /**
     * Android reads this public static field to rebuild posts from a Parcel, and newArray to
     * allocate arrays of them.
     */
    public static final Creator<FriendsCircleBean> CREATOR = new Creator<FriendsCircleBean>() {
        @Override
        public FriendsCircleBean createFromParcel(Parcel in) {
            return new FriendsCircleBean(in);
        }

        @Override
        public FriendsCircleBean[] newArray(int size) {
            return new FriendsCircleBean[size];
        }
    };

    /**
     * The order must match the Parcel constructor field by field; writeTypedList writes each
     * element through that element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(bz);
        dest.writeString(ico);
        dest.writeString(nr);
        dest.writeString(fbsj);
        dest.writeString(wz);
        dest.writeString(la);
        dest.writeString(lo);
        dest.writeString(av);
        dest.writeString(showDate);
        // A null list is written as a marker that createTypedArrayList turns back into null rather
        // than an empty list.
        dest.writeTypedList(imgs);
        dest.writeTypedList(dz);
        dest.writeTypedList(pl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getBz() {
        return bz;
    }

    public String getIco() {
        return ico;
    }

    public String getNr() {
        return nr;
    }

    public String getFbsj() {
        return fbsj;
    }

    public String getWz() {
        return wz;
    }

    public String getLa() {
        return la;
    }

    public String getLo() {
        return lo;
    }

    public String getAv() {
        return av;
    }

    public String getShowDate() {
        return showDate;
    }

    /**
     * The only post-level setter; the new value is written the next time the post is parcelled.
     */
    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this post and in
     * the next Parcel it writes.
     */
    public List<ImgsBean> getImgs() {
        return imgs;
    }

    /**
     * Returns the live list of likes, or null if none was assigned.
     */
    public List<DzBean> getDz() {
        return dz;
    }

    /**
     * Returns the live list of comments, or null if none was assigned.
     */
    public List<PlBean> getPl() {
        return pl;
    }

    /**
     * A like: its id and who gave it.
     */
    public static class DzBean implements Parcelable {
        /**
         * Primitive int, parcelled with writeInt, so an unset id travels as 0.
         */
        private int id;
        private String username;
        private String bz;
        private String nc;

        /**
         * Builds a like in code, to be filled through the setters.
         */
        public DzBean() {
        }

        /**
         * Reads the int id first and then username, bz and nc, the same order writeToParcel uses.
         */
        protected DzBean(Parcel in) {
            id = in.readInt();
            username = in.readString();
            bz = in.readString();
            nc = in.readString();
        }

        /**
         * The outer constructor passes this to createTypedArrayList to rebuild each like.
         */
        public static final Creator<DzBean> CREATOR = new Creator<DzBean>() {
            @Override
            public DzBean createFromParcel(Parcel in) {
                return new DzBean(in);
            }

            @Override
            public DzBean[] newArray(int size) {
                return new DzBean[size];
            }
        };

        /**
         * The order here must match the DzBean Parcel constructor exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(username);
            dest.writeString(bz);
            dest.writeString(nc);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        /**
         * nc has a setter but no getter in DzBean, so after it is set it is only carried through
         * the Parcel.
         */
        public void setNc(String nc) {
            this.nc = nc;
        }
    }

    /**
     * A comment: its id, who wrote it and the text (pjnr).
     */
    public static class PlBean implements Parcelable {
        /**
         * Primitive int, parcelled with writeInt, so an unset id travels as 0.
         */
        private int id;
        private String username;
        private String bz;
        private String nc;
        private String pjnr;

        /**
         * Builds a comment in code, to be filled through the setters.
         */
        public PlBean() {
        }

        /**
         * Reads the int id first and then username, bz, nc and pjnr, the same order writeToParcel
         * uses.
         */
        protected PlBean(Parcel in) {
            id = in.readInt();
            username = in.readString();
            bz = in.readString();
            nc = in.readString();
            pjnr = in.readString();
        }

        /**
         * The outer constructor passes this to createTypedArrayList to rebuild each comment.
         */
        public static final Creator<PlBean> CREATOR = new Creator<PlBean>() {
            @Override
            public PlBean createFromParcel(Parcel in) {
                return new PlBean(in);
            }

            @Override
            public PlBean[] newArray(int size) {
                return new PlBean[size];
            }
        };

        /**
         * The order here must match the PlBean Parcel constructor exactly, pjnr last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(username);
            dest.writeString(bz);
            dest.writeString(nc);
            dest.writeString(pjnr);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        /**
         * As in DzBean, nc has no getter, so once set it is only carried through the Parcel.
         */
        public void setNc(String nc) {
            this.nc = nc;
        }

        public String getPjnr() {
            return pjnr;
        }

        /**
         * Replaces the comment text; the new text is written the next time the post is parcelled.
         */
        public void setPjnr(String pjnr) {
            this.pjnr = pjnr;
        }
    }
}
