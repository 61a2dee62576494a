/* Stand-in for the Baidu navigation SDK: settings of the voice engine (not the library's code). */
package com.baidu.navisdk.adapter.struct;

import android.content.Context;

public class BNTTsInitConfig {
    /**
     * Each setter ignores its argument, unlike the SDK's builder, so build() yields an empty
     * config.
     */
    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder secretKey(String secretKey) {
            return this;
        }

        public Builder appFolderName(String name) {
            return this;
        }

        public Builder sdcardRootPath(String path) {
            return this;
        }

        public BNTTsInitConfig build() {
            return new BNTTsInitConfig();
        }
    }
}
