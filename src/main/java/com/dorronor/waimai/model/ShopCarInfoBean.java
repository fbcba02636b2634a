/*
 * Pairs one stored cart shop with its stored lines. Both are kept as given and not copied here, so
 * later changes to the passed list show through getProducts.
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;

import java.util.List;

/** A cart shop with its stored lines. */
public class ShopCarInfoBean {
    private final Shop shop;
    private final List<Commodity> products;

    public ShopCarInfoBean(Shop shop, List<Commodity> products) {
        this.shop = shop;
        this.products = products;
    }

    public Shop getShop() {
        return shop;
    }

    public List<Commodity> getProducts() {
        return products;
    }
}
