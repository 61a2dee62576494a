package org.linphone.beans.rcw;

import java.util.List;

/**
 * A group of a company's job offers.
 */
public class RcwZpzxBean {
    private List<RcwEmployBean> list;

    public List<RcwEmployBean> getList() {
        return list;
    }
}
