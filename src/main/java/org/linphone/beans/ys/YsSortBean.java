package org.linphone.beans.ys;

import java.util.List;

/**
 * The choices of the doctor registration: units, departments and titles.
 */
public class YsSortBean {
    private List<String> dw;
    private List<String> ks;
    private List<String> zc;

    public List<String> getDw() {
        return dw;
    }

    public List<String> getKs() {
        return ks;
    }

    public List<String> getZc() {
        return zc;
    }
}
