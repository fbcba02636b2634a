/*
 * Plain data with string prices; member holds one entry per avatar, which MultiImageLayout can
 * draw as overlapping circles.
 */
package com.dorronor.mall.model;

import java.util.List;

/** Group-buy cards; member: avatar URLs. */
public class YpGroupBuyBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String max_price;
        public String views;
        public String commission;
        public List<String> member;
    }
}
