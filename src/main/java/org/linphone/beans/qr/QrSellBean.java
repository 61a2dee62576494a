package org.linphone.beans.qr;

import java.util.List;

/**
 * A page of the QR codes found for selling.
 */
public class QrSellBean {
    private List<QrInfoBean> list;

    public List<QrInfoBean> getList() {
        return list;
    }
}
