/*
 * convertCate keeps only title. The products stay server entities until they are converted to
 * Goods.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

import java.util.List;

/** A sub-category of a shop category with its products. */
public class MarketProductsInfoBean {
    public String title;
    public List<Data_WaiMai_ShopDetail.DetailEntity> products;
}
