/*
 * A LitePal table with just the shop id and name. DataSupport gives it save and query methods, and
 * LitePal maps the two private fields to columns.
 */
package com.dorronor.waimai.litepal;

import org.litepal.crud.DataSupport;

/** A shop that has goods in the cart, stored through LitePal beside its Commodity rows. */
public class Shop extends DataSupport {
    private String shop_id;
    private String shop_name;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
