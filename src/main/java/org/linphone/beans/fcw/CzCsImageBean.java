/*
 * Wraps a single string, DTCG, which only getDTCG reads.
 */
package org.linphone.beans.fcw;

public class CzCsImageBean {
    private String DTCG;

    public String getDTCG() {
        return DTCG;
    }
}
