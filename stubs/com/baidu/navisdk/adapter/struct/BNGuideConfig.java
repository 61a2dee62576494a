/* Stand-in for the Baidu navigation SDK: settings of the guidance view (not the library's code). */
package com.baidu.navisdk.adapter.struct;

public class BNGuideConfig {
    public static class Builder {
        public BNGuideConfig build() {
            return new BNGuideConfig();
        }
    }
}
