package org.linphone.beans;

public class WxDataBean {
    private String attach;
    private String body;
    private String total_fee;
    private String url;

    public String getAttach() {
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
