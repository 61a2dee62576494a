/* Stand-in for the Baidu panorama SDK: receives the key check's outcome (not the library's code). */
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int error);
}
