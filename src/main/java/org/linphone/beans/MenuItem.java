package org.linphone.beans;

import java.util.ArrayList;

import org.linphone.beans.oa.AllAppBean;

/**
 * One entry of a menu or app grid: a title with either a local drawable (iconResId) or, when net is
 * true, an icon loaded from iconUrl. Home menu entries also carry their key text, url and sub-items.
 */
public class MenuItem {
    private int iconResId;
    private String iconUrl;
    private String title;
    private String text;
    private String url;
    private boolean net;
    private boolean select;
    private ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> sub;

    public MenuItem(int iconResId, String title) {
        this(iconResId, title, false);
    }

    public MenuItem(int iconResId, String title, boolean net) {
        this.iconResId = iconResId;
        this.title = title;
        this.net = net;
    }

    public MenuItem(String iconUrl, String title, boolean net) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.net = net;
    }

    public MenuItem(String iconUrl, String title, String text, String url, boolean net,
                    ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> sub) {
        this(iconUrl, title, net);
        this.text = text;
        this.url = url;
        this.sub = sub;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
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

    public boolean isNet() {
        return net;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> getSub() {
        return sub;
    }
}
