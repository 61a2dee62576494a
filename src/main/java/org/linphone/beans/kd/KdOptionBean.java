/*
 * Holds two option lists: zt as plain strings, and zxyw as ZxywBean pairs of a string id and zxmc.
 * Both lists are null until filled.
 */
package org.linphone.beans.kd;

import java.util.List;

public class KdOptionBean {
    private List<String> zt;
    private List<ZxywBean> zxyw;

    public List<String> getZt() {
        return zt;
    }

    public List<ZxywBean> getZxyw() {
        return zxyw;
    }

    public static class ZxywBean {
        private String id;
        private String zxmc;

        public String getId() {
            return id;
        }

        public String getZxmc() {
            return zxmc;
        }
    }
}
