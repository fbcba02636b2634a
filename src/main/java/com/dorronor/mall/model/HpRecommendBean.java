/*
 * Mirrors the recommend module's JSON through Gson: a title image, default and new style settings,
 * a button value and a list of product cards. Prices, flags and counts all stay strings, so any
 * caller that compares or adds them must parse them first.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The home "tuijian" module; its title and style parts are shared by the other modules. */
public class HpRecommendBean {
    public TitleBean title;
    /**
     * default and new are Java keywords, so SerializedName maps those JSON keys onto defaultX and
     * newX.
     */
    @SerializedName("default")
    public String defaultX;
    @SerializedName("new")
    public NewXBean newX;
    public String button;
    public List<ItemsBean> items;

    /** A module's title image, shown when style is "show". */
    public static class TitleBean {
        public String style;
        public String photo;
        public String link;
    }

    /** The "new" badge style and colour. */
    public static class NewXBean {
        public String style;
        public String color;
    }

    /** A mall product card; true_type picks its goods page. */
    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String price;
        public String huodong_price;
        public String max_price;
        public String huodong_type;
        public String true_type;
        public String is_new;
        public String views;
        public String commission;
    }
}
