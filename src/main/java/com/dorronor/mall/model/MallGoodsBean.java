/*
 * Gathers the data types of the mall goods flow: the product itself, the order, bargain or group
 * result a purchase returns, a bargain in progress, and a shop whose goods reuse the home
 * recommend card type. Every amount, stock and time is kept as a string, so nothing here checks
 * ranges or formats.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * A mall product on its goods page. huodong_price is the rush or group price, or a bargain's
 * floor; member: the avatars of the people in the product's open groups.
 */
public class MallGoodsBean {
    public String product_id;
    public String title;
    public String photo;
    public String true_type;
    public String price;
    public String huodong_price;
    public String max_price;
    public String huodong_stock;
    public String huodong_ltime;
    public String pintuan_num;
    public List<String> member;

    /** What an order, a bargain or a group gives back. */
    public static class OrderBean {
        public String order_id;
        public String amount;
        public String end_pay_time;
        public String bargain_id;
    }

    /** A bargain in progress: from max_price down towards min_price, now at price. */
    public static class BargainBean {
        public String bargain_id;
        public String title;
        public String photo;
        public String max_price;
        public String min_price;
        public String price;
        public String ltime;
    }

    /** A mall shop and its goods. */
    public static class ShopBean extends BaseItems<HpRecommendBean.ItemsBean> {
        public String title;
    }
}
