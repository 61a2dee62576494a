/*
 * Wraps a nested DataBean holding one rtsp string, read as getData().getRtsp(); data stays null
 * until it is filled.
 */
package org.linphone.beans.jk2;

public class JkPlayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String rtsp;

        public String getRtsp() {
            return rtsp;
        }
    }
}
