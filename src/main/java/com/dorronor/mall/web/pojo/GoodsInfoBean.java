/*
 * product_id can be read through its getter but not assigned by other code; true_type is a public
 * field.
 */
package com.dorronor.mall.web.pojo;

/** A product a web page opens. */
public class GoodsInfoBean {
    private String product_id;
    /** 2 bargain, 3 group buy, else rush buy (as the mall lists route). */
    public String true_type;

    public String getProduct_id() {
        return product_id;
    }
}
