package org.linphone.beans.rcw;

/**
 * A job the user applied for (zt 投递) or collected (zt 收藏), with the job's and company's names.
 */
public class RcwTdBean {
    private int id;
    private String zt;
    private String zwmc;
    private String qymc;
    private String addtime;

    public int getId() {
        return id;
    }

    public String getZt() {
        return zt;
    }

    public String getZwmc() {
        return zwmc;
    }

    public String getQymc() {
        return qymc;
    }

    public String getAddtime() {
        return addtime;
    }
}
