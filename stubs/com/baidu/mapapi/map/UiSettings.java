/* Stand-in for the Baidu map SDK: map gesture switches; the plain map has no tilt (overlooking) to switch (not the library's code). */
package com.baidu.mapapi.map;

public class UiSettings {
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
