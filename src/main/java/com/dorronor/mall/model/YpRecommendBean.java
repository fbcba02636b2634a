/*
 * Holds data only, with no logic; both prices are strings and are left to the view to format.
 */
package com.dorronor.mall.model;

import java.util.List;

/** Recommended mall products. */
public class YpRecommendBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String price;
        public String max_price;
    }
}
