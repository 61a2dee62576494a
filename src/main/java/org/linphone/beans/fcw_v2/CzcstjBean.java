/*
 * Models a filter tab as a three-level tree: the tab, its ListBean groups, and each group's
 * ChildBean options, where groups and options both carry an ischeck string changed through
 * setIscheck. clone() rebuilds the tree from the top down. Each level calls super.clone() for its
 * own strings, then swaps in a fresh ArrayList of copies of the level below, so a tab with two
 * groups of three options yields one new tab, two new groups and six new options.
 */
package org.linphone.beans.fcw_v2;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter tab: its name and its groups of options; clone() copies the groups and options too, so
 * checking options in a copy leaves the original as it was.
 */
public class CzcstjBean implements Cloneable {
    private String name;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Declared to return Object, so callers cast the result back to CzcstjBean.
     */
    @Override
    public Object clone() {
        try {
            // super.clone() copies field by field, so at this point copy.list is still the same
            // list object as this.list and has to be replaced below.
            CzcstjBean copy = (CzcstjBean) super.clone();
            // A null list stays null in the copy, because super.clone() already copied the null.
            if (list != null) {
                copy.list = new ArrayList<>();
                for (ListBean item : list) {
                    copy.list.add(item.copy());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Object.clone does not throw here, since the class implements Cloneable; wrapping the
            // checked exception in AssertionError means clone needs no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * One group of options within a tab; its ischeck and each child's ischeck are the only fields
     * with setters.
     */
    public static class ListBean implements Cloneable {
        private List<ChildBean> child;
        private String ischeck;
        private String title;
        private String type;
        private String zdm;

        public List<ChildBean> getChild() {
            return child;
        }

        public String getIscheck() {
            return ischeck;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getZdm() {
            return zdm;
        }

        public void setIscheck(String ischeck) {
            this.ischeck = ischeck;
        }

        /**
         * Package-private deep copy that CzcstjBean.clone() calls: it copies this group's strings,
         * then gives the copy its own child list of copied options.
         */
        ListBean copy() {
            try {
                ListBean copy = (ListBean) super.clone();
                // A null child list is left null in the copy.
                if (child != null) {
                    copy.child = new ArrayList<>();
                    for (ChildBean item : child) {
                        copy.child.add(item.copy());
                    }
                }
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public static class ChildBean implements Cloneable {
            private String ischeck;
            private String title;
            private String value;

            public String getIscheck() {
                return ischeck;
            }

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }

            public void setIscheck(String ischeck) {
                this.ischeck = ischeck;
            }

            /**
             * Options hold only strings, so a field-by-field super.clone() is enough, and
             * setIscheck on the copy leaves this option's ischeck as it was.
             */
            ChildBean copy() {
                try {
                    return (ChildBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
