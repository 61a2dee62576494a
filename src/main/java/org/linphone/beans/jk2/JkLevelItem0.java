/*
 * Puts Jk2HistoryBean rows under a title for an expandable list. Children are added one at a time
 * through addSubItem, which creates the list on first use. The item reports level 0 and item type
 * 0; its children report type 1.
 */
package org.linphone.beans.jk2;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;

/** An hour of the history list (row type 0) that expands to its recordings. */
public class JkLevelItem0 implements IExpandable<Jk2HistoryBean>, MultiItemEntity {
    private String title;
    private boolean expanded;
    /**
     * Stays null until the first addSubItem, so getSubItems returns null for an item that has no
     * children.
     */
    private List<Jk2HistoryBean> subItems;

    public JkLevelItem0(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<Jk2HistoryBean> getSubItems() {
        return subItems;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns false both when the list is null and when it is empty.
     */
    public boolean hasSubItem() {
        return subItems != null && subItems.size() > 0;
    }

    /**
     * Creates the list on the first call. Duplicates are appended as given and not checked.
     */
    public void addSubItem(Jk2HistoryBean subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Type 0 marks this header row; Jk2HistoryBean children return 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
