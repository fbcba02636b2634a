/*
 * Holds the home banner module. ContentBean, a picture with its link, is shared by the activity
 * and coupon modules.
 */
package com.dorronor.mall.model;

import java.util.List;

/** The home banner; adminClass gives its ratio, banner_lunbo "hide" stops it turning. */
public class HpBannerBean {
    public String adminClass;
    public String banner_lunbo;
    public String background_color;
    public List<ContentBean> content;

    /** An image of a module. */
    public static class ContentBean {
        public String banner;
        /**
         * The link openAdvLink follows when the picture is tapped. It may be null.
         */
        public String advlink;
    }
}
