package org.linphone.beans.kd;

/**
 * A kind of fault or note (kd_ts_lst) a repair is filed under.
 */
public class KdTsBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
