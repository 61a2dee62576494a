package org.linphone.beans.oa;

import org.linphone.beans.ImgsBean;

import java.util.List;

/**
 * A client visit: client, report (zjrz), employee, time, place, pictures, whether it is finished
 * (sfwc "1"), the time it took (hs) and whether the user may edit it.
 */
public class VisitingClientsBean {
    private String id;
    private String customer;
    private String zjrz;
    private String realname;
    private String bfsj;
    private String lxdz;
    private String sfwc;
    private String hs;
    private boolean edit;
    private List<ImgsBean> imgs;

    public String getId() {
        return id;
    }

    public String getCustomer() {
        return customer;
    }

    public String getZjrz() {
        return zjrz;
    }

    public String getRealname() {
        return realname;
    }

    public String getBfsj() {
        return bfsj;
    }

    public String getLxdz() {
        return lxdz;
    }

    public String getSfwc() {
        return sfwc;
    }

    public String getHs() {
        return hs;
    }

    public boolean getEdit() {
        return edit;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }
}
