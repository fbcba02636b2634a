/*
 * Holds a product's detail with its specs, plus a list of recommended rush products. Prices, flags
 * and times stay strings, so callers parse them, e.g. with Utils.parseDouble. sale_sku alone is an
 * int, both on the product and on each spec.
 */
package com.dorronor.common.model;

import com.dorronor.waimai.model.RushProductInfoBean;

import java.util.List;

/** One takeaway product with its recommendations (client/waimai/shop/product). */
public class Data_WaiMai_ShopDetail {
    public DetailEntity detail;
    public List<RushProductInfoBean> tj_product;

    public static class DetailEntity {
        public String product_id;
        public String shop_id;
        public String title;
        public String photo;
        public String price;
        public String oldprice;
        public String diffprice;
        public String package_price;
        public String is_discount;
        public String is_qiang;
        public String limit_num;
        public String cate_id;
        public String size_desc;
        public String size_addr;
        public String intro;
        public String content;
        public String is_spec;
        public String is_must;
        public int sale_sku;
        public String is_reduce_pei;
        public String reduce_desc;
        public String is_expect_pei;
        public String expect_start_time;
        public String expect_end_time;
        /**
         * Each spec carries its own price, package price, old price and sale_sku alongside the
         * product's own.
         */
        public List<SpecsEntity> specs;
        public List<SpecificationEntity> specification;

        public static class SpecsEntity {
            public String spec_id;
            public String spec_name;
            public String spec_photo;
            public String price;
            public String package_price;
            public String oldprice;
            public String diffprice;
            public String is_discount;
            public int sale_sku;
        }

        public static class SpecificationEntity {
        }
    }
}
