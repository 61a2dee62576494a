/*
 * Holds one summary record of ten strings, an int id and a boolean checked. Only checked has a
 * setter, so it is the one value code changes after the object is filled. An unset id reads as 0.
 */
package org.linphone.beans.fcw_v2;

public class FcwV2DetailBean {
    private String dq;
    private String hx;
    private int id;
    private String imgurl;
    private String jg;
    private String jgdw;
    private String lx;
    private String mj;
    private String title;
    private String xxlx;
    private String zxqk;
    /**
     * Starts false for every new instance, is changed by setChecked and is read by isChecked, not
     * a getter named getChecked.
     */
    private boolean checked;

    public String getDq() {
        return dq;
    }

    public String getHx() {
        return hx;
    }

    public int getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getJg() {
        return jg;
    }

    public String getJgdw() {
        return jgdw;
    }

    public String getLx() {
        return lx;
    }

    public String getMj() {
        return mj;
    }

    public String getTitle() {
        return title;
    }

    public String getXxlx() {
        return xxlx;
    }

    public String getZxqk() {
        return zxqk;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
