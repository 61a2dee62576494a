/* Stand-in for the Umeng share SDK: the platform keys (not the library's code). */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
