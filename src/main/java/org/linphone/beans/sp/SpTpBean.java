package org.linphone.beans.sp;

/**
 * An attachment of an approval request: file name, kind (lb, "jpg" for pictures) and address.
 */
public class SpTpBean {
    private int id;
    private String filename;
    private String lb;
    private String url;

    public int getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public String getLb() {
        return lb;
    }

    public String getUrl() {
        return url;
    }
}
