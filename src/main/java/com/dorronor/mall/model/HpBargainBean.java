/*
 * Holds the home bargain module: title, style, badge settings, button setting and goods items.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The home "cut" (bargain) module. */
public class HpBargainBean {
    public HpRecommendBean.TitleBean title;
    @SerializedName("default")
    public String defaultX;
    /**
     * "new" and "default" are Java keywords, so SerializedName maps them to newX and defaultX.
     */
    @SerializedName("new")
    public HpRecommendBean.NewXBean newX;
    public String button;
    public List<HpRecommendBean.ItemsBean> items;
}
