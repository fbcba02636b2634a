package com.dorronor.waimai.model;

import com.dorronor.mall.model.HpRecommendBean;

/** The home same-city recommendation module. */
public class HomeSameCityInfoRecommend {
    public HpRecommendBean.TitleBean title;
}
