/* Stand-in for the Baidu navigation SDK: a lane item the listener could receive; this stand-in never guides (not the library's code). */
package com.baidu.navisdk.ui.routeguide.model;

public class RGLineItem {
}
