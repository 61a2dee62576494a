package org.linphone.beans.oa;

/**
 * A client company found by name while entering a visit.
 */
public class ClientSearchBean {
    private int id;
    private String dwmc;

    public int getId() {
        return id;
    }

    public String getDwmc() {
        return dwmc;
    }
}
