package org.linphone.beans.qr;

import java.util.List;

/**
 * The codes counted for a commission total (ewm_cw_yj, ewm_cw_ej): how many (sl), the amount (je)
 * and one page of them (list).
 */
public class QrTotalBean {
    private String sl;
    private String je;
    private List<QrInfoBean> list;

    public String getSl() {
        return sl;
    }

    public String getJe() {
        return je;
    }

    public List<QrInfoBean> getList() {
        return list;
    }
}
