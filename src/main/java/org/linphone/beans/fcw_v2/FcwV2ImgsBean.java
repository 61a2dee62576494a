/*
 * Wraps a single string, dtcg; CzcsDetailBean's imgs list holds these.
 */
package org.linphone.beans.fcw_v2;

public class FcwV2ImgsBean {
    private String dtcg;

    public String getDtcg() {
        return dtcg;
    }
}
