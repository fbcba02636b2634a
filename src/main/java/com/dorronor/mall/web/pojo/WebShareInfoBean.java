/*
 * Also used inside PintuanDetailInfoBean as a group order's share_info.
 */
package com.dorronor.mall.web.pojo;

/** What a web page shares. */
public class WebShareInfoBean {
    public String title;
    public String desc;
    public String link;
}
