/*
 * Holds the chart's slices as a list. Each slice has a label, a value as a string, a share as a
 * float and a colour as a string, so only percent can be used as a number without parsing.
 */
package org.linphone.beans.tc;

import java.util.List;

/**
 * The figures of a car park's pie chart.
 */
public class TccDataBean {
    private List<BtBean> bt;

    public List<BtBean> getBt() {
        return bt;
    }

    public static class BtBean {
        private String name;
        private String value;
        private float percent;
        private String color;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public float getPercent() {
            return percent;
        }

        public String getColor() {
            return color;
        }
    }
}
