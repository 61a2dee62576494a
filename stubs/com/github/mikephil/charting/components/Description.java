/* Stand-in for MPAndroidChart: the chart's description text, at a pixel position or the lower right corner (not the library's code). */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "";
    public float textSize = 12, x = Float.NaN, y = Float.NaN;
    public int textColor = 0xFF000000;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
