/*
 * Holds a reviewed request read-only. lx is an int, while the review result, times and people are
 * strings, so any check of shzt is a string comparison. No setter exists, so imgs can only be the
 * list that came with the object.
 */
package org.linphone.beans.tc;

import org.linphone.beans.ImgsBean;

import java.util.ArrayList;

/**
 * A reviewed request (lx 1 = car, 2 = company) with its result (shzt), reviewer and pictures.
 */
public class TcYshBean {
    private int id;
    private int lx;
    private String mc;
    private String nr;
    private String dqsj;
    private String shzt;
    private String bz;
    private String tjr;
    private String shr;
    private String czsj;
    private String addtime;
    /**
     * Nothing here creates a list, so imgs stays null unless one was set when the object was
     * filled; callers should check before iterating.
     */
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

    public String getShzt() {
        return shzt;
    }

    public String getBz() {
        return bz;
    }

    public String getTjr() {
        return tjr;
    }

    public String getShr() {
        return shr;
    }

    public String getCzsj() {
        return czsj;
    }

    public String getAddtime() {
        return addtime;
    }

    public ArrayList<ImgsBean> getImgs() {
        return imgs;
    }
}
