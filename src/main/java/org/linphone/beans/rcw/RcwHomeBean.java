package org.linphone.beans.rcw;

import org.linphone.beans.fcw_v2.AdBean;

import java.util.List;

/**
 * The job market's home page: banner (gg) and the newest job offers (zpzx).
 */
public class RcwHomeBean {
    private List<AdBean> gg;
    private List<RcwEmployBean> zpzx;

    public List<AdBean> getGg() {
        return gg;
    }

    public List<RcwEmployBean> getZpzx() {
        return zpzx;
    }
}
