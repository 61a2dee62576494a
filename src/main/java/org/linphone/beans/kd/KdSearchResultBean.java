/*
 * Holds eight read-only strings for one search result, with getters and no setters. uid, username
 * and disable_time also appear as strings in KdDetailBean. Every field stays a string and none is
 * parsed into a number or date.
 */
package org.linphone.beans.kd;

public class KdSearchResultBean {
    private String adddate;
    private String disable_time;
    private String jffs;
    private String lck;
    private String uid;
    private String username;
    private String xingming;
    private String zhuzhi;

    public String getAdddate() {
        return adddate;
    }

    public String getDisable_time() {
        return disable_time;
    }

    public String getJffs() {
        return jffs;
    }

    public String getLck() {
        return lck;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getXingming() {
        return xingming;
    }

    public String getZhuzhi() {
        return zhuzhi;
    }
}
