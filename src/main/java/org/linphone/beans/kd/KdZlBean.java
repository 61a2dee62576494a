/*
 * Read-only record with an int id, several text values and a nested list lx of LxBean entries.
 * Every field is private and has a getter only. Because id is an int, it reads as 0 when never
 * assigned, while the text fields read as null.
 */
package org.linphone.beans.kd;

import java.util.List;

public class KdZlBean {
    private int id;
    private String bh;
    private String bz;
    private List<LxBean> lx;
    private String name;
    private String sl_dwid;
    private String zt;

    public int getId() {
        return id;
    }

    public String getBh() {
        return bh;
    }

    public String getBz() {
        return bz;
    }

    /**
     * May be null when no list was assigned, so check it before iterating.
     */
    public List<LxBean> getLx() {
        return lx;
    }

    public String getName() {
        return name;
    }

    public String getSl_dwid() {
        return sl_dwid;
    }

    public String getZt() {
        return zt;
    }

    /**
     * Each entry also has an int id, which is 0 when it is not set.
     */
    public static class LxBean {
        private int id;
        private String lxbh;
        private String qtyw;
        private String ywlx;
        private String zxmc;

        public int getId() {
            return id;
        }

        public String getLxbh() {
            return lxbh;
        }

        public String getQtyw() {
            return qtyw;
        }

        public String getYwlx() {
            return ywlx;
        }

        public String getZxmc() {
            return zxmc;
        }
    }
}
