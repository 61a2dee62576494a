package org.linphone.beans.unlocking;

import org.linphone.beans.fcw_v2.AdBean;

import java.util.List;

/**
 * The keys page: keys (data), notices (xq), banner (adv), whether the user may add notices (tjtz
 * "1"), may open doors (sfky "1"), is a property manager (wy "1") and his company (qyid, "0" = none).
 */
public class UnlockingHomeBean {
    private String qyid;
    private String sfky;
    private String tjtz;
    private String wy;
    private List<UnlockingBean> data;
    private List<XqBean> xq;
    private List<AdBean> adv;

    public String getQyid() {
        return qyid;
    }

    public String getSfky() {
        return sfky;
    }

    public String getTjtz() {
        return tjtz;
    }

    public String getWy() {
        return wy;
    }

    public List<UnlockingBean> getData() {
        return data;
    }

    public List<XqBean> getXq() {
        return xq;
    }

    public List<AdBean> getAdv() {
        return adv;
    }

    /**
     * A notice (bt = its title).
     */
    public static class XqBean {
        private String bt;

        public String getBt() {
            return bt;
        }
    }
}
