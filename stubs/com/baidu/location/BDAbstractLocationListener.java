/* Stand-in for the Baidu location SDK: the abstract form of a fix receiver (not the library's code). */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
