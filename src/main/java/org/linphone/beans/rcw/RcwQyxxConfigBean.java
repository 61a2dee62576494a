package org.linphone.beans.rcw;

import java.util.List;

/**
 * The company's own job offers, offered when it invites a job seeker.
 */
public class RcwQyxxConfigBean {
    private List<RcwEmployBean> zpzx;

    public List<RcwEmployBean> getZpzx() {
        return zpzx;
    }
}
