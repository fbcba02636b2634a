/*
 * ItemsBean adds nothing to CouponsBean; it only gives the list its own type.
 */
package com.dorronor.mall.model;

import java.util.List;

/** Coupons a user can claim. */
public class YpCouponBean {
    public List<ItemsBean> items;

    public static class ItemsBean extends CouponsBean {
    }
}
