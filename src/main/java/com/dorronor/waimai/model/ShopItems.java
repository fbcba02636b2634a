/*
 * Describes one row of a takeaway shop list as the backend sends it. Every value, counts, amounts
 * and flags included, is a string, so callers parse numbers and compare flags as text. Fields are
 * private with getters only and nothing here assigns them, so they are filled reflectively by
 * name, and each name, reduceEd_freight included, must match its JSON key exactly.
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.List;

/** A takeaway shop in a shop list. */
public class ShopItems {
    private String shop_id;
    private String title;
    private String logo;
    private String avg_score;
    private String orders;
    private String yyst;
    private String tips_label;
    private String is_new;
    private String min_amount;
    private String freight;
    private String is_reduce_pei;
    private String reduceEd_freight;
    private String pei_time;
    private String juli_label;
    private String is_ziti;
    private String is_refund;
    /**
     * The delivery mode arrives as its own nested object with a label and a colour.
     */
    private PeiTypeBean peiType;
    private List<HuodongBean> huodong;

    public String getShop_id() { return shop_id; }
    public String getTitle() { return title; }
    public String getLogo() { return logo; }
    public String getAvg_score() { return avg_score; }
    public String getOrders() { return orders; }
    public String getYyst() { return yyst; }
    public String getTips_label() { return tips_label; }
    public String getIs_new() { return is_new; }
    public String getMin_amount() { return min_amount; }
    public String getFreight() { return freight; }
    public String getIs_reduce_pei() { return is_reduce_pei; }
    public String getReduceEd_freight() { return reduceEd_freight; }
    public String getPei_time() { return pei_time; }
    public String getJuli_label() { return juli_label; }
    public String getIs_ziti() { return is_ziti; }
    public String getIs_refund() { return is_refund; }
    public PeiTypeBean getPeiType() { return peiType; }
    public List<HuodongBean> getHuodong() { return huodong; }

    /** A shop activity label; color is hex without '#'. */
    public static class HuodongBean {
        private String word;
        /**
         * Prefix '#' before passing this to Color.parseColor, which rejects a bare hex string.
         */
        private String color;
        private String title;

        public String getWord() { return word; }
        public String getColor() { return color; }
        public String getTitle() { return title; }
    }
}
