package org.linphone.beans.tc;

import org.linphone.beans.ImgsBean;

import java.util.ArrayList;

/**
 * A request awaiting review (lx 1 = car, 2 = company): name, content (nr), expiry, state (zt),
 * requester (tjr), note, time and the pictures (imgUrl, names joined by "$" under baseUrl; imgs is
 * built from them).
 */
public class TcShrzBean {
    private int id;
    private int lx;
    private String mc;
    private String nr;
    private String dqsj;
    private String zt;
    private String bz;
    private String tjr;
    private String addtime;
    private String imgUrl;
    private String baseUrl;
    private ArrayList<ImgsBean> imgs;

    public int getId() {
        return id;
    }

    public int getLx() {
        return lx;
    }

    public String getMc() {
        return mc;
    }

    public String getNr() {
        return nr;
    }

    public String getDqsj() {
        return dqsj;
    }

    public String getZt() {
        return zt;
    }

    public String getBz() {
        return bz;
    }

    public String getTjr() {
        return tjr;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public ArrayList<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImgsBean> imgs) {
        this.imgs = imgs;
    }
}
