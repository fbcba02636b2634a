/*
 * Keeps the style as a string next to the shop list.
 */
package com.dorronor.waimai.model;

import java.util.List;

/** The takeaway shops of the home shop module. */
public class HomeShopItems {
    public String home_style;
    public List<ShopItems> items;
}
