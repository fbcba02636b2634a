/*
 * Plain data for the takeaway recommendation module. items reuses the takeaway shop detail entity
 * type. RecommendProductBean and ShopBean describe a product together with its shop, including the
 * shop's delivery type and freight values.
 */
package com.dorronor.mall.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.List;

/** The home "waimai_product" module: recommended takeaway products. */
public class HpRecommendProduct {
    public String title;
    public List<Data_WaiMai_ShopDetail.DetailEntity> items;

    /** A recommended product with its shop. */
    public static class RecommendProductBean {
        public String shop_id;
        public ShopBean shop;
        public String title;
        public String photo;
        public String price;
        public String oldprice;
        public String is_discount;
        public String huodong_id;
        public String sales;
        public String good;
        public String disclabel;
        public String quotalabel;
    }

    /**
     * The shop side of a recommended product: its title, a PeiTypeBean and freight strings, kept
     * exactly as received.
     */
    public static class ShopBean {
        public String title;
        public PeiTypeBean peiType;
        public String freight;
        public String is_reduce_pei;
        public String reduceEd_freight;
    }
}
