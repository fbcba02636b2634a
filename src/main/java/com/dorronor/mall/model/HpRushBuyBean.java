/*
 * Reuses the title and new-badge types of HpRecommendBean, so both modules take the same styling
 * data. The same SerializedName mapping turns the keyword keys default and new into defaultX and
 * newX.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The home "qiang" (rush buy) module. */
public class HpRushBuyBean {
    public HpRecommendBean.TitleBean title;
    @SerializedName("default")
    public String defaultX;
    @SerializedName("new")
    public HpRecommendBean.NewXBean newX;
    public List<ItemsBean> items;

    /** huodong_ltime: end of the rush, unix seconds. */
    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String max_price;
        /**
         * CountdownView expects epoch milliseconds, so this seconds value must be multiplied by
         * 1000 before it is passed there.
         */
        public String huodong_ltime;
        public String is_new;
        public String views;
        public String commission;
    }
}
