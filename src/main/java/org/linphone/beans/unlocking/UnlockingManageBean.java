/*
 * Holds an owner record with two nested lists: grantable doors, and members who each have their
 * own door list. The door entries in both lists share one shape: an id, a text and a checked flag,
 * which is the only field with a setter.
 */
package org.linphone.beans.unlocking;

import java.util.List;

/**
 * The user's rights as an owner (id, title): the doors he may grant (am) and his members (cy: id,
 * name lxr, phone lxdh) with their doors (md); a door's id is its mdid.
 */
public class UnlockingManageBean {
    private String id;
    private String title;
    private List<AmBean> am;
    private List<CyBean> cy;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<AmBean> getAm() {
        return am;
    }

    public List<CyBean> getCy() {
        return cy;
    }

    /**
     * checked starts false on each new object; setChecked is its only mutator, so selection state
     * lives on the entry itself rather than in a separate set.
     */
    public static class AmBean {
        private int id;
        private String content;
        private boolean checked;

        public int getId() {
            return id;
        }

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
        private int id;
        private String lxr;
        private String lxdh;
        private List<MdBean> md;

        public int getId() {
            return id;
        }

        public String getLxr() {
            return lxr;
        }

        public String getLxdh() {
            return lxdh;
        }

        public List<MdBean> getMd() {
            return md;
        }

        /**
         * Same shape as AmBean; each member holds its own MdBean objects, so marking a door for
         * one member leaves other members' entries unchanged.
         */
        public static class MdBean {
            private int id;
            private String content;
            private boolean checked;

            public int getId() {
                return id;
            }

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
