/* Stand-in for SmartRefreshLayout 1.x (not the library's code): a header view that SmartRefreshLayout shows above its
 * content and tells the refresh state. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    int STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3, STATE_FINISHED = 4, STATE_FAILED = 5;

    View getView();

    void onStateChanged(int state);
}
