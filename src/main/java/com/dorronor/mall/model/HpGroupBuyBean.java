/*
 * Holds the home group-buy module. Its items are the same ItemsBean that the group-buy card
 * adapters bind.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The home "pintuan" (group buy) module. */
public class HpGroupBuyBean {
    public HpRecommendBean.TitleBean title;
    @SerializedName("default")
    public String defaultX;
    /**
     * "new" and "default" are Java keywords, so SerializedName maps them to these fields.
     */
    @SerializedName("new")
    public HpRecommendBean.NewXBean newX;
    public String button;
    public List<GroupBuyProductBean.ItemsBean> items;
}
