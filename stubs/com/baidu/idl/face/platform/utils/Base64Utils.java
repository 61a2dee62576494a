/* Stand-in for the Baidu face SDK: Base64 decoding, handed to android.util.Base64 (not the library's code). */
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String s, int flags) {
        return Base64.decode(s, flags);
    }
}
