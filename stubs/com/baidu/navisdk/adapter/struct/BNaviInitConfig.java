/* Stand-in for the Baidu navigation SDK: settings of the navigation engine's start (not the library's code). */
package com.baidu.navisdk.adapter.struct;

import com.baidu.navisdk.adapter.IBaiduNaviManager;

public class BNaviInitConfig {
    public final IBaiduNaviManager.INaviInitListener listener;

    BNaviInitConfig(IBaiduNaviManager.INaviInitListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private IBaiduNaviManager.INaviInitListener listener;

        /**
         * Ignored here, unlike the SDK, which uses it; only the init listener is kept.
         */
        public Builder sdcardRootPath(String path) {
            return this;
        }

        public Builder appFolderName(String name) {
            return this;
        }

        public Builder naviInitListener(IBaiduNaviManager.INaviInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BNaviInitConfig build() {
            return new BNaviInitConfig(listener);
        }
    }
}
