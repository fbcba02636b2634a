/*
 * Pairs a title with the news articles listed under it.
 */
package com.dorronor.common.model;

import com.dorronor.mall.model.HpRecommendBean;

import java.util.List;

/** The home news marquee. */
public class HpNewsRecommend {
    public HpRecommendBean.TitleBean title;
    public List<NewsInfoBean> items;
}
