/*
 * Holds one page of a goods item's comments as read-only fields. The four totals arrive as
 * strings, not numbers, so a caller must parse them before doing any arithmetic; data holds the
 * single comments.
 */
package org.linphone.beans.shop;

import java.util.List;

/**
 * The comments on a goods item with the counts of all, good, middle and bad ones.
 */
public class ShopCommentsBean {
    private String count;
    private String haoping;
    private String zhongping;
    private String chaping;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public String getHaoping() {
        return haoping;
    }

    public String getZhongping() {
        return zhongping;
    }

    public String getChaping() {
        return chaping;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each comment's rating (pjdj) and time are strings as well, and nothing here converts them.
     */
    public static class DataBean {
        private String nc;
        private String pjnr;
        private String pjdj;
        private String addtime;

        public String getNc() {
            return nc;
        }

        public String getPjnr() {
            return pjnr;
        }

        public String getPjdj() {
            return pjdj;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
