package org.linphone.beans.shop;

import java.util.List;

/**
 * A goods category of the shop's category page, with its sub-categories.
 */
public class GoodsTypeBean {
    private boolean select;
    private List<ArrBean> arr;

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ArrBean> getArr() {
        return arr;
    }

    public static class ArrBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
