/*
 * The items reuse the takeaway module's ShopItems type; the class holds data only and has no
 * logic.
 */
package com.dorronor.mall.model;

import com.dorronor.waimai.model.ShopItems;

import java.util.List;

/** The home "waimai_shop" module: recommended takeaway shops. */
public class HpRecommendShop {
    public String youhui;
    public List<ShopItems> items;
}
