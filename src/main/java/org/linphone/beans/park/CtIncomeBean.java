package org.linphone.beans.park;

/**
 * A kind of transaction (lxmc = its name) to filter the records by.
 */
public class CtIncomeBean {
    private String lxmc;

    public String getLxmc() {
        return lxmc;
    }
}
