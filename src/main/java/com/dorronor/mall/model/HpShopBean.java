/*
 * One string picks the module's source; ShopLayoutListener compares it with "all".
 */
package com.dorronor.mall.model;

/** The home shop list module; from "all" or a single kind. */
public class HpShopBean {
    public String from;
}
