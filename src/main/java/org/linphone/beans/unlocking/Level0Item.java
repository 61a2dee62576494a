/*
 * Serves as a top-level row of the expandable list. getLevel and getItemType both return 0, so the
 * adapter treats it as the outermost level and draws it with the layout for type 0, while expanded
 * records whether its vip-card rows are shown.
 */
package org.linphone.beans.unlocking;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A place heading the expandable charging list (type 0); its sub-items are the vip cards there.
 */
public class Level0Item implements IExpandable<RechargeVipBean>, MultiItemEntity {
    private String address;
    private boolean expanded;
    private List<RechargeVipBean> subItems;

    public String getAddress() {
        return address;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<RechargeVipBean> getSubItems() {
        return subItems;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
