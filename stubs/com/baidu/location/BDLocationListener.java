/* Stand-in for the Baidu location SDK: receives position fixes (not the library's code). */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
