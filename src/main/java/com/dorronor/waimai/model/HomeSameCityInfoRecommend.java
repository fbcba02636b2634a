/*
 * Pairs the mall module's title type with a list of news items, reusing both model classes.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.NewsInfoBean;
import com.dorronor.mall.model.HpRecommendBean;

import java.util.List;

/** The home same-city recommendation module. */
public class HomeSameCityInfoRecommend {
    public HpRecommendBean.TitleBean title;
    public List<NewsInfoBean> items;
}
