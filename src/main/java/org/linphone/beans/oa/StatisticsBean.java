package org.linphone.beans.oa;

import java.util.List;

/**
 * One employee's attendance records of a day (kqlst, each with its text ms).
 */
public class StatisticsBean {
    private String username;
    private String realname;
    private List<KqlstBean> kqlst;

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public List<KqlstBean> getKqlst() {
        return kqlst;
    }

    public static class KqlstBean {
        private String ms;

        public String getMs() {
            return ms;
        }
    }
}
