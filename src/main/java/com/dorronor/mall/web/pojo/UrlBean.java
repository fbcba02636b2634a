/*
 * Plain data: the single url string to load.
 */
package com.dorronor.mall.web.pojo;

/** A link a web page asks the app to load. */
public class UrlBean {
    public String url;
}
