package org.linphone.beans.rcw;

import java.util.List;

/**
 * A company's profile (qyxx) with its job offers grouped by department (zpzx).
 */
public class RcwQyInfoBean {
    private RcwQyxxBean qyxx;
    private List<RcwZpzxBean> zpzx;

    public RcwQyxxBean getQyxx() {
        return qyxx;
    }

    public List<RcwZpzxBean> getZpzx() {
        return zpzx;
    }
}
