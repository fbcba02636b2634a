/*
 * Holds the badge settings of the home goods list module.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

/** The home goods list module. */
public class HpGoodsBean {
    @SerializedName("new")
    public HpRecommendBean.NewXBean newX;
}
