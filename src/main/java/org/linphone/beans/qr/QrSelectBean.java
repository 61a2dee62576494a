package org.linphone.beans.qr;

import org.linphone.beans.rcw.NormalValueBean;

import java.util.List;

/**
 * The choices of the sell screen's filters and price dialog, and which prices the user may edit.
 */
public class QrSelectBean {
    private EditBean edit;
    private List<NormalValueBean> lx;
    private List<NormalValueBean> zt;
    private List<QrTcValueBean> tc;
    private List<NormalValueBean> yf;
    private List<NormalValueBean> yjjs;
    private List<NormalValueBean> ejjs;

    public EditBean getEdit() {
        return edit;
    }

    public List<NormalValueBean> getLx() {
        return lx;
    }

    public List<NormalValueBean> getZt() {
        return zt;
    }

    public List<QrTcValueBean> getTc() {
        return tc;
    }

    public List<NormalValueBean> getYf() {
        return yf;
    }

    public List<NormalValueBean> getYjjs() {
        return yjjs;
    }

    public List<NormalValueBean> getEjjs() {
        return ejjs;
    }

    /**
     * "1" where the user may edit the sale price, the second-level share and the fee.
     */
    public static class EditBean {
        private String sdxsjf;
        private String sdejfcf;
        private String yf;

        public String getSdxsjf() {
            return sdxsjf;
        }

        public String getSdejfcf() {
            return sdejfcf;
        }

        public String getYf() {
            return yf;
        }
    }
}
