package org.linphone.beans.qr;

import java.util.List;

/**
 * The QR codes not yet settled: their count (sl), amount (je) and list (lst).
 */
public class QrWsjBean {
    private String sl;
    private String je;
    private List<QrInfoBean> lst;

    public String getSl() {
        return sl;
    }

    public String getJe() {
        return je;
    }

    public List<QrInfoBean> getLst() {
        return lst;
    }
}
