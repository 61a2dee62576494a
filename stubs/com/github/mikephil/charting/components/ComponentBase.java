/* Stand-in for MPAndroidChart: a part of a chart that can be switched off (not the library's code). */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
