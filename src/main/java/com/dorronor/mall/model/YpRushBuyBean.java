/*
 * Holds data only: the rush price and the stock are strings, so any arithmetic on the stock needs
 * parsing first.
 */
package com.dorronor.mall.model;

import java.util.List;

/** Rush-buy products with their remaining stock. */
public class YpRushBuyBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String product_id;
        public String title;
        public String photo;
        public String huodong_price;
        public String huodong_stock;
    }
}
