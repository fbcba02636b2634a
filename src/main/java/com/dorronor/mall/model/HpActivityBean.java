/*
 * Holds the home activity grid: a title image, the content images and a background colour.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The home activity grid; default picks one of its image styles. */
public class HpActivityBean {
    /**
     * "default" is a Java keyword, so SerializedName maps it to defaultX.
     */
    @SerializedName("default")
    public String defaultX;
    public String background_color;
    public HpBannerBean.ContentBean title;
    public List<HpBannerBean.ContentBean> content;
}
