package org.linphone.beans.shop;

import java.util.List;

/**
 * A goods item as a merchant edits it (spxx_load) and as the detail screen recommends it (sptj).
 */
public class GoodsBean {
    private String id;
    private String fid;
    private int lx;
    private String title;
    private String mc;
    private String kc;
    private String jg;
    private String wbms;
    private String sffx;
    private String fxbl;
    private String yf;
    private List<Base64Bean> base64;
    private List<ImgmsBean> imgms;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public int getLx() {
        return lx;
    }

    public String getTitle() {
        return title;
    }

    public String getMc() {
        return mc;
    }

    public String getKc() {
        return kc;
    }

    public String getJg() {
        return jg;
    }

    public String getWbms() {
        return wbms;
    }

    public String getSffx() {
        return sffx;
    }

    public String getFxbl() {
        return fxbl;
    }

    public String getYf() {
        return yf;
    }

    public List<Base64Bean> getBase64() {
        return base64;
    }

    public List<ImgmsBean> getImgms() {
        return imgms;
    }

    /**
     * A picture of the goods' show images: its id and its address.
     */
    public static class Base64Bean {
        private int id;
        private String sl1;

        public int getId() {
            return id;
        }

        public String getSl1() {
            return sl1;
        }
    }

    /**
     * A picture of the goods' description images: its id and its address.
     */
    public static class ImgmsBean {
        private int id;
        private String sl1;

        public int getId() {
            return id;
        }

        public String getSl1() {
            return sl1;
        }
    }
}
