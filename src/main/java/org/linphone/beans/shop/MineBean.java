package org.linphone.beans.shop;

import java.util.List;

/**
 * The user's shop summary: balance, counts of orders by state, collection count, whether he is a
 * merchant (sj) with his shop page, and the goods he viewed lately (data).
 */
public class MineBean {
    private String dqye;
    private String dfk;
    private String dfh;
    private String dsh;
    private String ysh;
    private String th;
    private String spsc;
    private boolean sj;
    private ShopBean shop;
    private List<DataBean> data;

    public String getDqye() {
        return dqye;
    }

    public String getDfk() {
        return dfk;
    }

    public String getDfh() {
        return dfh;
    }

    public String getDsh() {
        return dsh;
    }

    public String getYsh() {
        return ysh;
    }

    public String getTh() {
        return th;
    }

    public String getSpsc() {
        return spsc;
    }

    public boolean isSj() {
        return sj;
    }

    public ShopBean getShop() {
        return shop;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String mc;
        private String sl3;

        public int getId() {
            return id;
        }

        public String getMc() {
            return mc;
        }

        public String getSl3() {
            return sl3;
        }
    }

    public static class ShopBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
