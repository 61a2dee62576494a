package org.linphone.beans.fcw;

import java.util.Collections;
import java.util.List;

public class JianSuoConfigBean {
    private String ckjf;
    private String fypz;
    private String hx;
    private String jg;
    private String jgdw;
    private String lc;
    private String month;
    private List<QyBean> qy;
    private String zxbz;

    public String getHx() {
        return hx;
    }

    public String getJg() {
        return jg;
    }

    public String getMonth() {
        return month;
    }

    public String getJgdw() {
        return jgdw;
    }

    public String getZxbz() {
        return zxbz;
    }

    public List<QyBean> getQy() {
        return qy;
    }

    /**
     * Adds the search menus' options, each list starting with "不限" (no filter): the areas, only
     * when the answer has them, and the layouts and prices, which come comma-separated. For
     * example, "A,B" becomes ["不限", "A", "B"], so menu position i matches list index i.
     */
    public void addMenuOptions(List<String> qys, List<String> hxs, List<String> jgs) {
        if (qy != null) {
            qys.add("不限");
            for (QyBean area : qy) {
                qys.add(area.getDistrictName());
            }
        }

        String[] layouts = hx.split(",");
        hxs.add("不限");
        Collections.addAll(hxs, layouts);

        String[] prices = jg.split(",");
        jgs.add("不限");
        Collections.addAll(jgs, prices);
    }

    public void setCkjf(String ckjf) {
        this.ckjf = ckjf;
    }

    public void setFypz(String fypz) {
        this.fypz = fypz;
    }

    public void setHx(String hx) {
        this.hx = hx;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public void setJgdw(String jgdw) {
        this.jgdw = jgdw;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setQy(List<QyBean> qy) {
        this.qy = qy;
    }

    public void setZxbz(String zxbz) {
        this.zxbz = zxbz;
    }

    public static class QyBean {
        private String districtName;

        public String getDistrictName() {
            return districtName;
        }
    }
}
