/*
 * Groups YgBean entries under a department with an int id and a text name bmmc. The department's
 * show flag, each employee's checked flag and the employee location fields have setters, so
 * display state can be toggled and positions overwritten in place after loading. Both booleans are
 * false until a setter runs. YgSectionEntity wraps each YgBean as a row of a sectioned list.
 */
package org.linphone.beans.oa;

import java.util.List;

/**
 * A department (bmmc) with its employees (yg) and their last located positions; show and checked
 * mark what the map displays.
 */
public class EmployeeLocationBean {
    private int id;
    private String bmmc;
    private boolean show;
    private List<YgBean> yg;

    public int getId() {
        return id;
    }

    public String getBmmc() {
        return bmmc;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<YgBean> getYg() {
        return yg;
    }

    public static class YgBean {
        private String username;
        private String realname;
        private String address;
        private String dwtime;
        private String la;
        private String lo;
        /**
         * Selection flag for one employee, false by default and independent of the department's
         * show flag.
         */
        private boolean checked;

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getAddress() {
            return address;
        }

        /**
         * These setters let a newer location replace the loaded one on the same object, so any
         * list that holds this instance sees the change.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public String getDwtime() {
            return dwtime;
        }

        public void setDwtime(String dwtime) {
            this.dwtime = dwtime;
        }

        public String getLa() {
            return la;
        }

        public void setLa(String la) {
            this.la = la;
        }

        public String getLo() {
            return lo;
        }

        public void setLo(String lo) {
            this.lo = lo;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
