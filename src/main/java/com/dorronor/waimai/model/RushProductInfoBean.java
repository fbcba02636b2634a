/*
 * Every field stays a string as received, prices included, so callers parse price and old_price
 * before any arithmetic.
 */
package com.dorronor.waimai.model;

/** A product of a rush-buy activity or a recommendation. */
public class RushProductInfoBean {
    public String product_id;
    public String title;
    public String photo;
    public String size_desc;
    public String price;
    public String old_price;
}
