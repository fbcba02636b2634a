/*
 * Plain data: the button's title and url, both strings.
 */
package com.dorronor.mall.web.pojo;

/** A navigation-bar button a web page configures. */
public class RightButtonConfigBean {
    public String title;
    public String url;
}
