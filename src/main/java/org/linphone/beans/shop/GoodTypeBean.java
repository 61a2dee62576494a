package org.linphone.beans.shop;

import java.util.List;

/**
 * A goods category with its sub-categories, offered when a merchant adds or edits goods.
 */
public class GoodTypeBean {
    private String id;
    private String mc;
    private List<ArrBean> arr;

    public String getId() {
        return id;
    }

    public String getMc() {
        return mc;
    }

    public List<ArrBean> getArr() {
        return arr;
    }

    public static class ArrBean {
        private int id;
        private String mc;

        public int getId() {
            return id;
        }

        public String getMc() {
            return mc;
        }
    }
}
