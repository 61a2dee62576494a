/*
 * A named step whose state (1 done, 0 current, -1 not reached) can be changed in place;
 * HorizontalStepView reads it on every draw.
 */
package org.linphone.ui.stepview;

public class StepBean {
    private String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
