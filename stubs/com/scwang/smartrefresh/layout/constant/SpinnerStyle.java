/* Stand-in for SmartRefreshLayout 1.x (not the library's code): how the header moves; this stand-in's header always
 * moves down with the content (Translate). */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
