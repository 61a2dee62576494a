/*
 * Holds a list of AdBean (adv) and a string num; getAdv returns the stored list itself, or null if
 * it is unset.
 */
package org.linphone.beans.fcw_v2;

import java.util.List;

public class FaceSyBean {
    private List<AdBean> adv;
    private String num;

    public List<AdBean> getAdv() {
        return adv;
    }

    public String getNum() {
        return num;
    }
}
