/*
 * Holds parsed group-buy products. The home group-buy module and its card adapters use ItemsBean
 * for each card.
 */
package com.dorronor.mall.model;

import java.util.List;

/** Group-buy products. */
public class GroupBuyProductBean {
    public List<ItemsBean> items;

    /** group_face: avatar URLs of the group. */
    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String max_price;
        public String is_new;
        public String views;
        public String commission;
        /**
         * One entry per group member shown on the card.
         */
        public List<String> group_face;
    }
}
