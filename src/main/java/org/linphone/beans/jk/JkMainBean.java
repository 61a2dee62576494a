/*
 * Pairs a list of AdBean items (adv) with a list of JkVideoBean items (list); neither list is
 * initialized here.
 */
package org.linphone.beans.jk;

import java.util.List;
import org.linphone.beans.fcw_v2.AdBean;

public class JkMainBean {
    private List<AdBean> adv;
    private List<JkVideoBean> list;

    public List<AdBean> getAdv() {
        return adv;
    }

    public List<JkVideoBean> getList() {
        return list;
    }
}
