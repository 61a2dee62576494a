/*
 * Holds a friend's profile as ten strings and a list of pictures, all read through getters with no
 * setters and no Parcelable support, so it is not handed between screens as an extra.
 */
package org.linphone.beans.shop;

import org.linphone.beans.ImgsBean;

import java.util.List;

/**
 * The profile of a friend as shown on the friend detail screen, with the pictures of his circle.
 */
public class DetailInfoBean {
    private String username;
    private String nc;
    private String bz;
    private String sex;
    private String city;
    private String cityName;
    private String ico;
    private String fmico;
    private String qm;
    private String xxh;
    /**
     * A reference field never assigned stays null, not empty, so callers must check it before
     * iterating.
     */
    private List<ImgsBean> img;

    public String getUsername() {
        return username;
    }

    public String getNc() {
        return nc;
    }

    public String getBz() {
        return bz;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIco() {
        return ico;
    }

    public String getFmico() {
        return fmico;
    }

    public String getQm() {
        return qm;
    }

    public String getXxh() {
        return xxh;
    }

    public List<ImgsBean> getImg() {
        return img;
    }
}
