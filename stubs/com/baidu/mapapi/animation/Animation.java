/* Stand-in for the Baidu map SDK: a marker animation's settings (not the library's code). */
package com.baidu.mapapi.animation;

public abstract class Animation {
    public enum RepeatMode { RESTART }

    long duration;
    int repeatCount;
    RepeatMode repeatMode = RepeatMode.RESTART;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }
}
