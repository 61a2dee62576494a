package org.linphone.beans.fcw_v2;

import java.util.List;

public class SsyyBean {
    private List<JcjbBean> jb;
    private List<JcjbBean> jc;

    public List<JcjbBean> getJb() {
        return jb;
    }

    public List<JcjbBean> getJc() {
        return jc;
    }
}
