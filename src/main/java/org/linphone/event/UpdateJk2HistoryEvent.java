/*
 * Carries one Jk2HistoryBean to subscribers, passed by reference rather than copied.
 */
package org.linphone.event;

import org.linphone.beans.jk2.Jk2HistoryBean;

public class UpdateJk2HistoryEvent {
    private Jk2HistoryBean bean;

    public UpdateJk2HistoryEvent(Jk2HistoryBean bean) {
        this.bean = bean;
    }

    public Jk2HistoryBean getBean() {
        return bean;
    }
}
