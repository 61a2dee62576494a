/*
 * Holds the settings as Gson fills them by field name. There are no setters, and a key missing
 * from the JSON leaves its field null, lists included. The nested classes are static, so Gson can
 * build them without an outer object.
 */
package com.example.litiangpsw_android.bean;

import java.util.List;

/**
 * The tracking part's settings from the server: banner pictures, home menu entries and the help,
 * car-settings and other page addresses.
 */
public class ConfigBean {
    private List<AdvBean> adv;
    private List<MenuBean> menu;
    private String help;
    private String carset;
    private String xs;

    public List<AdvBean> getAdv() {
        return adv;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public String getHelp() {
        return help;
    }

    public String getCarset() {
        return carset;
    }

    public String getXs() {
        return xs;
    }

    public static class AdvBean {
        private String img;

        public String getImg() {
            return img;
        }
    }

    /**
     * One menu entry; color stays text as received, with no parsing here.
     */
    public static class MenuBean {
        private String img;
        private String txt;
        private String url;
        private String color;

        public String getImg() {
            return img;
        }

        public String getTxt() {
            return txt;
        }

        public String getUrl() {
            return url;
        }

        public String getColor() {
            return color;
        }
    }
}
