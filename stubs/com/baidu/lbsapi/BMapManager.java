/* Stand-in for the Baidu panorama SDK: the panorama engine's manager; accepts start-up (not the library's code). */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        return true;
    }
}
