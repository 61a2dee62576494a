package org.linphone.beans.kd;

/**
 * A broadband product (cpid = id) an order can be for.
 */
public class NetTypeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
