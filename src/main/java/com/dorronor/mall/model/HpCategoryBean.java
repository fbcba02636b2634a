/*
 * Holds the home category grid, read by MallCateVpAdapter to build its pages.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The home category grid; default "four" or "five" columns. */
public class HpCategoryBean {
    /**
     * Mapped from the keyword "default". It gives the column setting.
     */
    @SerializedName("default")
    public String defaultX;
    public String background_color;
    public List<ContentBean> content;

    /** A category; advlink carries "cate_id=N". */
    public static class ContentBean {
        public String advlink;
        public String title;
        public String photo;
    }
}
