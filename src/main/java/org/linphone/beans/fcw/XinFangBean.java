package org.linphone.beans.fcw;

/**
 * Holds fifteen string values, id among them, each returned by its own getter with no setter.
 * Because id here is a String rather than a number, an unset id is null and not 0.
 */
public class XinFangBean {
    private String addr;
    private String hx1mj;
    private String id;
    /**
     * imgid and xgtimg are separate strings, each read on its own by getImgid and getXgtimg.
     */
    private String imgid;
    private String jtqk;
    private String kpsj;
    private String name;
    private String newjg;
    private String phone;
    private String qy;
    private String sm;
    private String xgtimg;
    private String zbpt;
    private String zlhx;
    private String zxyh;

    public String getAddr() {
        return addr;
    }

    public String getHx1mj() {
        return hx1mj;
    }

    public String getId() {
        return id;
    }

    public String getImgid() {
        return imgid;
    }

    public String getJtqk() {
        return jtqk;
    }

    public String getKpsj() {
        return kpsj;
    }

    public String getName() {
        return name;
    }

    public String getNewjg() {
        return newjg;
    }

    public String getPhone() {
        return phone;
    }

    public String getQy() {
        return qy;
    }

    public String getSm() {
        return sm;
    }

    public String getXgtimg() {
        return xgtimg;
    }

    public String getZbpt() {
        return zbpt;
    }

    public String getZlhx() {
        return zlhx;
    }

    public String getZxyh() {
        return zxyh;
    }
}
