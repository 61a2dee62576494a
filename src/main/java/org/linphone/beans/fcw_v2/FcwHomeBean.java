/*
 * Holds two lists, czcs of FcwV2DetailBean and gg of AdBean; each getter returns its list as
 * stored, or null if it was never set.
 */
package org.linphone.beans.fcw_v2;

import java.util.List;

public class FcwHomeBean {
    private List<FcwV2DetailBean> czcs;
    private List<AdBean> gg;

    public List<FcwV2DetailBean> getCzcs() {
        return czcs;
    }

    public List<AdBean> getGg() {
        return gg;
    }
}
