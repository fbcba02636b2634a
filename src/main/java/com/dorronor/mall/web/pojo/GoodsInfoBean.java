package com.dorronor.mall.web.pojo;

/** A product a web page opens. */
public class GoodsInfoBean {
    private String product_id;

    public String getProduct_id() {
        return product_id;
    }
}
