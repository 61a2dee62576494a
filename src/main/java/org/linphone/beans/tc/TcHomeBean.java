package org.linphone.beans.tc;

import java.util.List;

/**
 * The car parks' home page (tc_home): the company's car parks.
 */
public class TcHomeBean {
    private List<TccBean> tcc;

    public List<TccBean> getTcc() {
        return tcc;
    }
}
