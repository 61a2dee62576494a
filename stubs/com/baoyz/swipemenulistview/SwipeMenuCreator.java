/* Stand-in for SwipeMenuListView (com.baoyz, not the library's code): fills the swipe menu of a row. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
