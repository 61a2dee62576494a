/*
 * Holds one top-level goods category with its sub-categories; select is the only field with a
 * setter, so a category can be marked on an existing instance.
 */
package org.linphone.beans.shop;

import java.util.List;

/**
 * A goods category of the shop's category page, with its sub-categories.
 */
public class GoodsTypeBean {
    private String mc;
    /**
     * As a primitive boolean it starts false when never assigned.
     */
    private boolean select;
    private List<ArrBean> arr;

    public String getMc() {
        return mc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ArrBean> getArr() {
        return arr;
    }

    public static class ArrBean {
        /**
         * The id is a String here, unlike the int id of GoodTypeBean.ArrBean, so values from the
         * two types need conversion before they can be compared.
         */
        private String id;
        private String mc;
        private String img;

        public String getId() {
            return id;
        }

        public String getMc() {
            return mc;
        }

        public String getImg() {
            return img;
        }
    }
}
