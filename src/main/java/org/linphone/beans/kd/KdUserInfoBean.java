/*
 * Holds a parsed reply made of two lists, av of AdBean and kd of KdBean, plus three text values.
 * Only dqye and shzt have setters, so a caller can overwrite those two after loading, while both
 * lists and qf stay as they were filled in. Nothing here creates the lists, so each may be null.
 */
package org.linphone.beans.kd;

import java.util.List;
import org.linphone.beans.fcw_v2.AdBean;

public class KdUserInfoBean {
    private List<AdBean> av;
    private List<KdBean> kd;
    private String dqye;
    private String qf;
    private String shzt;

    public List<AdBean> getAv() {
        return av;
    }

    public List<KdBean> getKd() {
        return kd;
    }

    public String getDqye() {
        return dqye;
    }

    public String getQf() {
        return qf;
    }

    public String getShzt() {
        return shzt;
    }

    public void setDqye(String dqye) {
        this.dqye = dqye;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    /**
     * Static nested type, so entries exist without an outer KdUserInfoBean. Each entry holds five
     * read-only text values.
     */
    public static class KdBean {
        private String disable_time;
        private String ms;
        private String username;
        private String zhuzhi;
        private String zt;

        public String getDisable_time() {
            return disable_time;
        }

        public String getMs() {
            return ms;
        }

        public String getUsername() {
            return username;
        }

        public String getZhuzhi() {
            return zhuzhi;
        }

        public String getZt() {
            return zt;
        }
    }
}
