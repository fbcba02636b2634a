/*
 * Wraps one ShopDetail category entry so cart counts can be kept per category.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.ShopDetail;

/** A shop category as the cart counts see it. */
public class Type {
    public ShopDetail.ItemsEntity itemsEntity;
}
