/*
 * Holds the app info answer. config stays an untyped Object, the other two fields are read through
 * getters, and paotui_order_link is public.
 */
package com.dorronor.waimai.model;

/** The app configuration (client/app/info). */
public class AppFooterBean {
    private Object config;
    private String shopId;
    public String paotui_order_link;

    public Object getConfig() {
        return config;
    }

    public String getShopId() {
        return shopId;
    }
}
