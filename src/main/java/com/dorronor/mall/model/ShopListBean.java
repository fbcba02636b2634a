package com.dorronor.mall.model;

/** The mall shops of the home shop module. */
public class ShopListBean {
}
