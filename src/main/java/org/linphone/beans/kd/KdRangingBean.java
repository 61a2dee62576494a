/*
 * Holds two ints, color and distance, each with a getter and a setter. Both are 0 until set.
 */
package org.linphone.beans.kd;

public class KdRangingBean {
    private int color;
    private int distance;

    public int getColor() {
        return color;
    }

    public int getDistance() {
        return distance;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
