package com.dorronor.mall.model;

/** The goods of the home goods module. */
public class GoodsBean {
}
