package org.linphone.beans.fcw_v2;

public class QzqgListBean {
    private String adddate;
    private String bz;
    private String dq;
    private String hx;
    private int id;
    private String jg1;
    private String jg2;
    private String lx;
    private String lxdh;
    private String lxr;
    private String mj1;
    private String mj2;
    private String sfjszj;
    private String wz;
    private String yhsf;
    private String zt;

    public String getAdddate() {
        return adddate;
    }

    public String getBz() {
        return bz;
    }

    public String getDq() {
        return dq;
    }

    public String getHx() {
        return hx;
    }

    public int getId() {
        return id;
    }

    public String getJg1() {
        return jg1;
    }

    public String getJg2() {
        return jg2;
    }

    public String getLx() {
        return lx;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getLxr() {
        return lxr;
    }

    public String getMj1() {
        return mj1;
    }

    public String getMj2() {
        return mj2;
    }

    public String getSfjszj() {
        return sfjszj;
    }

    public String getWz() {
        return wz;
    }

    public String getYhsf() {
        return yhsf;
    }

    public String getZt() {
        return zt;
    }
}
