/* Stand-in for TimeRuler: receives the ruler's drag events (not the library's code). */
package com.hdl.timeruler.bean;

public interface OnBarMoveListener {
    void onBarMoving(long currentTime);

    void onBarMoveFinish(long currentTime);

    void onMoveExceedStartTime();

    void onMoveExceedEndTime();

    void onMinScale();

    void onMaxScale();

    void onDragBar(boolean startDrag, long currentTime);
}
