/*
 * Holds one detailed record of twenty-eight strings and two lists: imgs of FcwV2ImgsBean and yw of
 * AdBean. Every field has a getter, and only fysc has a setter, so fysc is the one value code can
 * replace after the object is filled. The list getters hand back the stored list itself, so a
 * caller that adds to or removes from it changes this object, and either list is null if nothing
 * assigned it.
 */
package org.linphone.beans.fcw_v2;

import java.util.List;

public class CzcsDetailBean {
    /**
     * Spelled addres, and getAddres keeps the same spelling.
     */
    private String addres;
    private String bz;
    private String cx;
    private String dqjf;
    private String dt;
    private String fh;
    private String fypz;
    private String fysc;
    private String hx;
    private String id;
    /**
     * Null when no list was assigned, so callers check before iterating.
     */
    private List<FcwV2ImgsBean> imgs;
    private String jf;
    private String jfinfo;
    private String jfinfosm;
    private String jg;
    private String jgdw;
    private String la;
    private String ld;
    private String lo;
    private String lx;
    private String mj;
    private String mzsm1;
    private String mzsm2;
    private String sjsj;
    private String vip;
    private String xq;
    private String xxlx;
    /**
     * Same rules as imgs: returned as stored, and null if never assigned.
     */
    private List<AdBean> yw;
    private String zcs;
    private String zxqk;

    public String getAddres() {
        return addres;
    }

    public String getBz() {
        return bz;
    }

    public String getCx() {
        return cx;
    }

    public String getDqjf() {
        return dqjf;
    }

    public String getDt() {
        return dt;
    }

    public String getFh() {
        return fh;
    }

    public String getFypz() {
        return fypz;
    }

    public String getFysc() {
        return fysc;
    }

    public String getHx() {
        return hx;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<FcwV2ImgsBean> getImgs() {
        return imgs;
    }

    public String getJf() {
        return jf;
    }

    public String getJfinfo() {
        return jfinfo;
    }

    public String getJfinfosm() {
        return jfinfosm;
    }

    public String getJg() {
        return jg;
    }

    public String getJgdw() {
        return jgdw;
    }

    public String getLa() {
        return la;
    }

    public String getLd() {
        return ld;
    }

    public String getLo() {
        return lo;
    }

    public String getLx() {
        return lx;
    }

    public String getMj() {
        return mj;
    }

    public String getMzsm1() {
        return mzsm1;
    }

    public String getMzsm2() {
        return mzsm2;
    }

    public String getSjsj() {
        return sjsj;
    }

    public String getVip() {
        return vip;
    }

    public String getXq() {
        return xq;
    }

    public String getXxlx() {
        return xxlx;
    }

    /**
     * Returns the live list, so edits by the caller reach this object.
     */
    public List<AdBean> getYw() {
        return yw;
    }

    public String getZcs() {
        return zcs;
    }

    public String getZxqk() {
        return zxqk;
    }

    /**
     * The only setter here, and it replaces fysc outright.
     */
    public void setFysc(String fysc) {
        this.fysc = fysc;
    }
}
