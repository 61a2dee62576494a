package org.linphone.ui.lt.timeview.bean;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.jk2.Jk2HistoryBean;

/** One hour of the time view: its index in the day, its label and the recordings in it. */
public class HourBean {
    private int position;
    private String desc;
    private List<Jk2HistoryBean> list = new ArrayList<>();

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void add(Jk2HistoryBean bean) {
        list.add(bean);
    }
}
