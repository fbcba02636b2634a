/*
 * Holds the item list of the home goods module.
 */
package com.dorronor.mall.model;

import java.util.List;

/** The goods of the home goods module. */
public class GoodsBean {
    public List<HpRecommendBean.ItemsBean> items;
}
