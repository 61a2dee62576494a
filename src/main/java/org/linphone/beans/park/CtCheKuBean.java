package org.linphone.beans.park;

import java.util.List;

/**
 * The rent choices of a parking space (nums).
 */
public class CtCheKuBean {
    private List<NumsBean> nums;

    public List<NumsBean> getNums() {
        return nums;
    }

    /**
     * A choice: its label (ms), minutes (num), end time (lksj) and price (total).
     */
    public static class NumsBean {
        private String ms;
        private int num;
        private String lksj;
        private String total;

        public String getMs() {
            return ms;
        }

        public int getNum() {
            return num;
        }

        public String getLksj() {
            return lksj;
        }

        public String getTotal() {
            return total;
        }
    }
}
