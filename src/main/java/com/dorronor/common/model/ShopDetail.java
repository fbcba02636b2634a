/*
 * Holds a takeaway shop's header values as strings, its categories in items, and the products of
 * its first group in firstgroup_items. Api.shopDetail keeps one of these while the app runs.
 */
package com.dorronor.common.model;

import com.dorronor.waimai.model.MarketProductsInfoBean;

import java.util.List;

/** A takeaway shop with its categories (client/waimai/shop/detail). */
public class ShopDetail {
    public String shop_id;
    public String title;
    public String quota;
    public String min_amount;
    public String yysj_status;
    public String yy_status;
    public String pei_type;
    public String logo;
    public String notice;
    public String freight;
    public String pei_time;
    public String reduce_desc;
    public List<ItemsEntity> items;
    public List<MarketProductsInfoBean> firstgroup_items;

    /** A category of the shop. */
    public static class ItemsEntity {
        public String cate_id;
        public String title;
        public String shop_id;
    }
}
