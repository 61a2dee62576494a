package org.linphone.beans.unlocking;

import java.util.List;

/**
 * The user's rights as an owner: the doors he may grant (am) and his members (cy) with their doors
 * (md).
 */
public class UnlockingManageBean {
    private List<AmBean> am;
    private List<CyBean> cy;

    public List<AmBean> getAm() {
        return am;
    }

    public List<CyBean> getCy() {
        return cy;
    }

    public static class AmBean {
        private String content;
        private boolean checked;

        public String getContent() {
            return content;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class CyBean {
        private List<MdBean> md;

        public List<MdBean> getMd() {
            return md;
        }

        public static class MdBean {
            private String content;
            private boolean checked;

            public String getContent() {
                return content;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
