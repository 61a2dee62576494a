/*
 * A read-only home menu entry: icon, title, text, url and a list of sub-items.
 */
package org.linphone.beans;

import java.util.ArrayList;
import org.linphone.beans.oa.AllAppBean;

public class MenuBean {
    private String ico;
    private String title;
    private String text;
    private String url;
    /**
     * Sub-items reuse the SubBean type of AllAppBean's menu, so both menus share one type.
     */
    private ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> sub;

    public String getIco() {
        return ico;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> getSub() {
        return sub;
    }
}
