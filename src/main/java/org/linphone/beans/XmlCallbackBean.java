package org.linphone.beans;

/**
 * One file of the file server's XML reply to an upload: its address (url), name, size and type.
 */
public class XmlCallbackBean {
    private String fileName;
    private String fileSize;
    private String contentType;
    private String url;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
