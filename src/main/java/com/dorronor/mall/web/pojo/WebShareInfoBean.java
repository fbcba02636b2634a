package com.dorronor.mall.web.pojo;

/** What a web page shares. */
public class WebShareInfoBean {
}
