package org.linphone.beans.fcw;

/**
 * Holds an int id and the strings key and ssType, each with a getter and a setter, so code can
 * build and change an instance.
 */
public class Ssls_Bean {
    /**
     * Primitive int, so an id that was never set reads as 0, not null.
     */
    private int id;
    private String key;
    private String ssType;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getSsType() {
        return ssType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSsType(String ssType) {
        this.ssType = ssType;
    }
}
