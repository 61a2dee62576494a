/*
 * Holds two read-only stream addresses, rtmpurl and webrtcurl, with getters and no setters.
 */
package org.linphone.beans.jk;

public class JkCmdResultBean {
    private String rtmpurl;
    private String webrtcurl;

    public String getRtmpurl() {
        return rtmpurl;
    }

    public String getWebrtcurl() {
        return webrtcurl;
    }
}
