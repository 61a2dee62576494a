package org.linphone.beans.sp;

import org.linphone.beans.rcw.NormalValueBean;

import java.util.List;

/**
 * The choices of the approval form: kinds (spdlx), departments, sub-kinds (spxlx) and goods names.
 */
public class SpConfigBean {
    private List<NormalValueBean> spdlx;
    private List<NormalValueBean> dept;
    private List<NormalValueBean> spxlx;
    private List<NormalValueBean> name;

    public List<NormalValueBean> getSpdlx() {
        return spdlx;
    }

    public List<NormalValueBean> getDept() {
        return dept;
    }

    public List<NormalValueBean> getSpxlx() {
        return spxlx;
    }

    public List<NormalValueBean> getName() {
        return name;
    }
}
