/*
 * Holds one row of the unified order list, whatever its type. Fields stay strings as the backend
 * sends them: product names are in product, sub-order products in products, and a mall order's web
 * pages in link_urls. The getters only return the public fields.
 */
package com.dorronor.common.model;

import java.util.List;

/** An order of any type in the unified order list (client/order/index). */
public class CommonOrderItemBean {
    /** waimai, paotui (errand), mall or tangshi (dine-in). */
    public String type;
    public String order_id;
    public String order_status;
    public String from;
    public String shop_id;
    public String shop_title;
    public String shop_logo;
    public String amount;
    public String phone;
    public String pei_type;
    public String pei_amount;
    public String pay_ltime;
    public String dateline;
    public String endPayTime;
    public String time;
    public String spend_number;
    public String jifen_total;
    public String comment_id;
    public String refund_url;
    public String link;
    public String product_name;
    public String number;
    public String stock_name;
    public String pick_code;
    public String pick_end_time;
    public String msg;
    public String m_addr;
    public String s_addr;
    public String m_phone;
    public String s_phone;
    /**
     * A comma-joined list of actions. For an errand order, RunOrderStatus.dealWith maps the whole
     * string, e.g. "run_pay,run_cancel" to 105.
     */
    public String btn;
    public List<String> product;
    public List<ProductsBean> products;
    public LinkUrls link_urls;

    public String getFrom() {
        return from;
    }

    public String getPei_amount() {
        return pei_amount;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getProduct() {
        return product;
    }

    public String getM_addr() {
        return m_addr;
    }

    public String getS_addr() {
        return s_addr;
    }

    public String getBtn() {
        return btn;
    }

    /** One sub-order's products. */
    public static class ProductsBean {
        public List<ProductModle> product;
    }

    /** Web pages of a mall order. */
    public static class LinkUrls {
        public String order_detail;
        public String tuikuan;
        public String tuikuan_info;
        public String pingjia;
        public String cha_pingjia;
        public String cut_detail;
    }
}
