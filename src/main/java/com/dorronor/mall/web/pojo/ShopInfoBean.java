/*
 * Plain data: only the shop's id, as a string.
 */
package com.dorronor.mall.web.pojo;

/** A shop a web page opens. */
public class ShopInfoBean {
    public String shop_id;
}
