/*
 * Pairs the rush-buy activity with its products. stime and ltime are strings for
 * Utils.convertDate(String, pattern), which reads seconds.
 */
package com.dorronor.common.model;

import com.dorronor.waimai.model.RushProductInfoBean;

import java.util.List;

/** The home rush-buy strip: the running activity and its products. */
public class HpTimedRushBuyBean {
    public ActivityInfoBean huodong;
    public List<RushProductInfoBean> products;

    /** Start and end of the activity, unix seconds. */
    public static class ActivityInfoBean {
        public String stime;
        public String ltime;
    }
}
