package org.linphone.beans.kd;

public class KdLineBean {
    private KdPointBean start;
    private KdPointBean end;

    public KdLineBean(KdPointBean start, KdPointBean end) {
        this.start = start;
        this.end = end;
    }

    public KdPointBean getStart() {
        return start;
    }

    public KdPointBean getEnd() {
        return end;
    }
}
