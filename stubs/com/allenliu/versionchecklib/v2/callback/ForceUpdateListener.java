/* Stand-in for CheckVersionLib v2 (not the library's code): told when the user turns down a forced update. */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
