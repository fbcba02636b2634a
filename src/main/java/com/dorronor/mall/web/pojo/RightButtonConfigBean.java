package com.dorronor.mall.web.pojo;

/** A navigation-bar button a web page configures. */
public class RightButtonConfigBean {
}
