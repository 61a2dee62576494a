/*
 * Carries a string lb and two doubles la and lo; the no-argument constructor leaves lb null and
 * both doubles at 0.0.
 */
package org.linphone.event;

public class UpdateKdProjectEvent {
    private String lb;
    private double la;
    private double lo;

    public UpdateKdProjectEvent() {
    }

    public UpdateKdProjectEvent(String lb, double la, double lo) {
        this.lb = lb;
        this.la = la;
        this.lo = lo;
    }

    public String getLb() {
        return lb;
    }

    public double getLa() {
        return la;
    }

    public double getLo() {
        return lo;
    }
}
