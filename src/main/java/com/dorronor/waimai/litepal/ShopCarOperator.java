/*
 * A single shared reader over the cart's Commodity rows in LitePal.
 */
package com.dorronor.waimai.litepal;

import org.litepal.crud.DataSupport;

import io.reactivex.Flowable;

/** Reads the takeaway cart that SaveCommodityUtils keeps. */
public class ShopCarOperator {
    private static final ShopCarOperator INSTANCE = new ShopCarOperator();

    public static ShopCarOperator getInstance() {
        return INSTANCE;
    }

    /** The number of units in the cart, all shops together. */
    public Flowable<Integer> getShopcarCommodityCount() {
        // fromCallable runs the query only on subscription and again on every subscription. An
        // empty table gives 0, and rows with counts 2 and 3 give 5.
        return Flowable.fromCallable(() -> {
            int count = 0;
            for (Commodity commodity : DataSupport.findAll(Commodity.class)) {
                count += commodity.getCount();
            }
            return count;
        });
    }
}
