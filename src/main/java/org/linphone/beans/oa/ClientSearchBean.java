package org.linphone.beans.oa;

/**
 * A client company found by name while entering a visit.
 */
public class ClientSearchBean {
    private String dwmc;

    public String getDwmc() {
        return dwmc;
    }
}
