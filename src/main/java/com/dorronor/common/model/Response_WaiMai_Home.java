/*
 * The shop sits two levels down, at data.detail, as ShopDetail.
 */
package com.dorronor.common.model;

/** Answer of client/waimai/shop/detail. */
public class Response_WaiMai_Home {
    public String error;
    public DataBean data;

    public static class DataBean {
        public ShopDetail detail;
    }
}
