/*
 * ShopLayoutListener shows each item's logo and title and opens MallShopHomeActivity with shop_id
 * as "shopId".
 */
package com.dorronor.mall.model;

import java.util.List;

/** The mall shops of the home shop module. */
public class ShopListBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String shop_id;
        public String title;
        public String logo;
    }
}
