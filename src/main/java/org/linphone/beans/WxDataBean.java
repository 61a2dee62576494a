package org.linphone.beans;

public class WxDataBean {
    /** An object in the page's order; the screen sends it on as JSON text. */
    private Object attach;
    private String body;
    private String total_fee;
    private String url;

    public Object getAttach() {
        return attach;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getUrl() {
        return url;
    }
}
