/*
 * Models a nested menu. AllAppBean holds the company fields and a list of MenuBean tabs; each tab
 * holds ItemBean entries, and each entry holds SubBean sub-entries. The three nested levels
 * implement Parcelable and write their child lists with writeTypedList, which calls each child's
 * writeToParcel, so parcelling one MenuBean carries its whole subtree. AllAppBean itself is not
 * Parcelable, so only a tab or a lower level can go through a Parcel. At every level the read
 * order must match the write order.
 */
package org.linphone.beans.oa;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The company's application menu: tabs (menu) of entries (item), each with sub-entries (sub); qyid
 * "0" means the user's company is not registered, reg is then the registration page.
 */
public class AllAppBean {
    private String qyid;
    private String qymc;
    private String reg;
    private String title;
    /**
     * Nothing here creates the list, so it is null until it is assigned.
     */
    private List<MenuBean> menu;

    public String getQyid() {
        return qyid;
    }

    public String getQymc() {
        return qymc;
    }

    public String getReg() {
        return reg;
    }

    public String getTitle() {
        return title;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    /**
     * One tab of the menu, handed to its page fragment as a Parcelable.
     */
    public static class MenuBean implements Parcelable {
        private String text;
        private List<ItemBean> item;

        /**
         * The only constructor takes a Parcel, so outside this package and its subclasses a
         * MenuBean can only come from CREATOR or from reflection.
         */
        protected MenuBean(Parcel in) {
            text = in.readString();
            // createTypedArrayList reads the count that writeTypedList wrote and rebuilds each
            // ItemBean through ItemBean.CREATOR. A list written as null comes back as null, not as
            // an empty list.
            item = in.createTypedArrayList(ItemBean.CREATOR);
        }

        /**
         * The Parcelable machinery finds this field by name, so it must stay public, static, final
         * and named CREATOR.
         */
        public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
            @Override
            public MenuBean createFromParcel(Parcel in) {
                return new MenuBean(in);
            }

            @Override
            public MenuBean[] newArray(int size) {
                return new MenuBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // text goes first, then the items, matching the order in which the Parcel constructor
            // reads them.
            dest.writeString(text);
            // Writes the item count and then each ItemBean in turn, so the whole tree below this
            // tab is flattened into the same Parcel.
            dest.writeTypedList(item);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getText() {
            return text;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        /**
         * One entry: icon, title, count of unread items (num), page address and sub-entries.
         */
        public static class ItemBean implements Parcelable {
            private String ico;
            private String text;
            private String num;
            private String url;
            private List<SubBean> sub;

            /**
             * Reads four strings and then the sub list, in the exact order writeToParcel uses. Any
             * mismatch shifts every later value, for example num would receive url's text.
             */
            protected ItemBean(Parcel in) {
                ico = in.readString();
                text = in.readString();
                num = in.readString();
                url = in.readString();
                sub = in.createTypedArrayList(SubBean.CREATOR);
            }

            public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
                @Override
                public ItemBean createFromParcel(Parcel in) {
                    return new ItemBean(in);
                }

                @Override
                public ItemBean[] newArray(int size) {
                    return new ItemBean[size];
                }
            };

            /**
             * num is written as text without parsing, so any value, even a non-numeric one,
             * round-trips unchanged.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ico);
                dest.writeString(text);
                dest.writeString(num);
                dest.writeString(url);
                // Calls SubBean.writeToParcel for each sub-entry, which adds its text and url.
                dest.writeTypedList(sub);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getIco() {
                return ico;
            }

            public String getText() {
                return text;
            }

            public String getNum() {
                return num;
            }

            public String getUrl() {
                return url;
            }

            public List<SubBean> getSub() {
                return sub;
            }

            /**
             * A sub-entry (title and page address), handed to the entry's screen as a Parcelable.
             */
            public static class SubBean implements Parcelable {
                private String text;
                private String url;

                /**
                 * Unlike the outer levels, SubBean has a public no-argument constructor, so code
                 * can build one and set its text. url has no setter and stays null in an instance
                 * built this way.
                 */
                public SubBean() {
                }

                /**
                 * Reads text and then url, matching writeToParcel.
                 */
                protected SubBean(Parcel in) {
                    text = in.readString();
                    url = in.readString();
                }

                public static final Creator<SubBean> CREATOR = new Creator<SubBean>() {
                    @Override
                    public SubBean createFromParcel(Parcel in) {
                        return new SubBean(in);
                    }

                    @Override
                    public SubBean[] newArray(int size) {
                        return new SubBean[size];
                    }
                };

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(text);
                    dest.writeString(url);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public String getText() {
                    return text;
                }

                /**
                 * The only setter anywhere in this tree; it lets a caller relabel a sub-entry
                 * after loading or unparcelling.
                 */
                public void setText(String text) {
                    this.text = text;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
