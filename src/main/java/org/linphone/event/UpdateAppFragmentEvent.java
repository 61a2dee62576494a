package org.linphone.event;

import org.linphone.beans.oa.AllAppBean;

import java.util.List;

/**
 * Posted when the application menu was reloaded, with the new tabs.
 */
public class UpdateAppFragmentEvent {
    private List<AllAppBean.MenuBean> menuList;

    public UpdateAppFragmentEvent(List<AllAppBean.MenuBean> menuList) {
        this.menuList = menuList;
    }

    public List<AllAppBean.MenuBean> getMenuList() {
        return menuList;
    }
}
