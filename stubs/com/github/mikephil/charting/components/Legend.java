/* Stand-in for MPAndroidChart: the chart's legend; the stand-in lists it along the bottom, so the placement settings are accepted only (not the library's code). */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendOrientation { VERTICAL }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment a) {
    }

    public void setOrientation(LegendOrientation o) {
    }

    public void setDrawInside(boolean inside) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setYOffset(float offset) {
    }
}
