/*
 * Lays out the home rush-buy module as rows or as large single cards. Binding and tap handling
 * both go to a private card adapter, so only the row layout differs.
 */
package com.dorronor.mall.adapter

import android.view.View
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.waimai.R

/** Rush-buy rows: bound and routed as the cards are, in a row layout. */
open class HpRushBuyListAdapter(newType: String, layoutId: Int = R.layout.mall_rv_item_rush_to_buy_list) :
    CommonRecyclerAdapter<HpRushBuyBean.ItemsBean>(layoutId) {
    /**
     * The card adapter is built with the same newType and is used only to bind rows and handle
     * taps. Its own data list stays empty.
     */
    private val card = HpRushBuyCardAdapter(newType)

    override fun onBindData(holder: CommonHolder, item: HpRushBuyBean.ItemsBean) = card.onBindData(holder, item)

    override fun onItemClicked(itemView: View, position: Int, item: HpRushBuyBean.ItemsBean) =
        card.onItemClicked(itemView, position, item)
}

/** Rush-buy goods one to a row with a large picture. */
class HpRushBuyLargeAdapter(newType: String) : HpRushBuyListAdapter(newType, R.layout.mall_rv_item_rush_to_buy_large)
