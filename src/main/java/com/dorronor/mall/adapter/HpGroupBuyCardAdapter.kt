/*
 * Builds the home page's group-buy cards by reusing the group-buy list adapter's binding and tap
 * handling, then setting a badge picked by the module's newType. The list and large variants
 * change only the row layout, and the large one can also hide its button.
 */
package com.dorronor.mall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.mall.model.GroupBuyProductBean
import com.dorronor.waimai.R

/** Group-buy cards: bound and routed as the group-buy list rows, with the module's badge colour. */
open class HpGroupBuyCardAdapter(private val newType: String, layoutId: Int = R.layout.mall_rv_item_group_buy_large) :
    CommonRecyclerAdapter<GroupBuyProductBean.ItemsBean>(layoutId) {
    /**
     * This instance's own data list is never filled. It is used only for its onBindData and
     * onItemClicked.
     */
    private val list = YpGroupBuyListAdapter()

    override fun onBindData(holder: CommonHolder, item: GroupBuyProductBean.ItemsBean) {
        list.onBindData(holder, item)
        // "color1" maps to badge 3 and "color2" to badge 2. Any other value maps to badge 1. Every
        // layout passed in needs an ivNewType view.
        holder.itemView.findViewById<ImageView>(R.id.ivNewType).setImageResource(
            when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                else -> R.mipmap.ic_mall_new_type_1
            }
        )
    }

    override fun onItemClicked(itemView: View, position: Int, item: GroupBuyProductBean.ItemsBean) =
        list.onItemClicked(itemView, position, item)
}

/**
 * Takes the same binding and badge as the card adapter, with the list-row layout instead.
 */
class HpGroupBuyListAdapter(newType: String) : HpGroupBuyCardAdapter(newType, R.layout.mall_rv_item_group_buy_list)

/** Large group-buy cards; button "hide" hides their button. */
class HpGroupBuyLargeAdapter(newType: String, private val button: String) :
    HpGroupBuyCardAdapter(newType, R.layout.mall_rv_item_group_buy_large) {
    override fun onBindData(holder: CommonHolder, item: GroupBuyProductBean.ItemsBean) {
        super.onBindData(holder, item)
        // Only the exact value "hide" hides tvBargain. Any other string shows it, so a layout used
        // here must contain tvBargain.
        holder.itemView.findViewById<TextView>(R.id.tvBargain).visibility = if (button == "hide") View.GONE else View.VISIBLE
    }
}
