/*
 * Declares what a coupon or red packet must provide to appear in a coupon list: a title, a
 * description and an id.
 */
package com.dorronor.mall.adapter;

import android.content.Context;

/** A coupon or red packet as the coupon lists show it. */
public interface CouponsInterface {
    String getTitle();

    String getDescription(Context context);

    String getUniqueId();
}
