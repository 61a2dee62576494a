/* Stand-in for the Baidu navigation SDK: guidance data the listener could receive; this stand-in never guides (not the library's code). */
package com.baidu.navisdk.adapter.struct;

public class BNaviLocation {
}
