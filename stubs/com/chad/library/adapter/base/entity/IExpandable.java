/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not the library's code): an item whose sub items the adapter shows
 * under it on expand and takes away on collapse. */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
