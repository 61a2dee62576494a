package org.linphone.beans.fcw_v2;

public class ScphoneBean {
    private String msg;
    private String tel;
    private String zt;

    public String getMsg() {
        return msg;
    }

    public String getTel() {
        return tel;
    }

    public String getZt() {
        return zt;
    }
}
