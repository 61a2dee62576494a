package org.linphone.beans.fcw;

/**
 * Wraps a single string, sm, which only getSm exposes.
 */
public class YuYueShuaXinConfigBean {
    private String sm;

    public String getSm() {
        return sm;
    }
}
