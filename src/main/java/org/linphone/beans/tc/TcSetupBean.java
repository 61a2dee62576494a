package org.linphone.beans.tc;

/**
 * The settings of a car park (tc_setup, saved by qtsz_upd): control when full (wcwkz), repeated entry
 * check (cfjc), open without an entry record (wjcjlsfkz) and its fee (wjcjljg), temporary cars
 * (lskj); switches are "1" on, "0" off; with the spaces (cwsl) and the free ones (kysl).
 */
public class TcSetupBean {
    private String wcwkz;
    private String cfjc;
    private String wjcjlsfkz;
    private String wjcjljg;
    private String lskj;
    private String cwsl;
    private String kysl;

    public String getWcwkz() {
        return wcwkz;
    }

    public String getCfjc() {
        return cfjc;
    }

    public String getWjcjlsfkz() {
        return wjcjlsfkz;
    }

    public String getWjcjljg() {
        return wjcjljg;
    }

    public String getLskj() {
        return lskj;
    }

    public String getCwsl() {
        return cwsl;
    }

    public String getKysl() {
        return kysl;
    }
}
