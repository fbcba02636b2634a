/*
 * Holds the recent orders that scroll in the home barrage, each with a photo, a title and a
 * formatted time.
 */
package com.dorronor.mall.model;

import java.util.List;

/** Recent orders the barrage shows. */
public class HpBarrageItemBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String photo;
        public String title;
        public String format_time;
    }
}
