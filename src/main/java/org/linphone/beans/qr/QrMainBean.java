package org.linphone.beans.qr;

import org.linphone.beans.fcw_v2.AdBean;

import java.util.List;

/**
 * The QR home page: banner (dav), whether the user is a second-level agent (ej "1") and a page
 * address.
 */
public class QrMainBean {
    private String ej;
    private String url;
    private List<AdBean> dav;

    public String getEj() {
        return ej;
    }

    public String getUrl() {
        return url;
    }

    public List<AdBean> getDav() {
        return dav;
    }
}
