/*
 * Holds two lists, adv of AdBean and list of FcwV2DetailBean; each getter returns its list as
 * stored, or null if it was never set.
 */
package org.linphone.beans.fcw_v2;

import java.util.List;

public class FcwV2PyBean {
    private List<AdBean> adv;
    private List<FcwV2DetailBean> list;

    public List<AdBean> getAdv() {
        return adv;
    }

    public List<FcwV2DetailBean> getList() {
        return list;
    }
}
