/*
 * A read-only holder for a home menu reply: a return code, an ad list and the menu groups.
 */
package org.linphone.beans;

import java.util.List;
import org.linphone.beans.fcw_v2.AdBean;

public class HomeMenuBean2 {
    private int retun_code;
    private List<AdBean> adv;
    private List<MBean> menu;

    public int getRetun_code() {
        return retun_code;
    }

    public List<AdBean> getAdv() {
        return adv;
    }

    public List<MBean> getMenu() {
        return menu;
    }

    /**
     * One menu group: a heading text and the MenuBean entries under it.
     */
    public static class MBean {
        private String text;
        private List<MenuBean> data;

        public String getText() {
            return text;
        }

        public List<MenuBean> getData() {
            return data;
        }
    }
}
