/*
 * Carries one shop message as five strings and passes it between screens as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in the same order (type, title, time,
 * content, webUrl), and the two must stay in step.
 */
package org.linphone.beans.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the shop; type tells whether it opens a web page (webUrl).
 */
public class ShopMessageBean implements Parcelable {
    private String type;
    private String title;
    private String time;
    private String content;
    private String webUrl;

    /**
     * A null field is written as a null marker and read back as null, so nulls are kept through
     * the round trip.
     */
    protected ShopMessageBean(Parcel in) {
        type = in.readString();
        title = in.readString();
        time = in.readString();
        content = in.readString();
        webUrl = in.readString();
    }

    /**
     * Android rebuilds the message through this CREATOR field, which it finds by name.
     */
    public static final Creator<ShopMessageBean> CREATOR = new Creator<ShopMessageBean>() {
        @Override
        public ShopMessageBean createFromParcel(Parcel in) {
            return new ShopMessageBean(in);
        }

        @Override
        public ShopMessageBean[] newArray(int size) {
            return new ShopMessageBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(content);
        dest.writeString(webUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
