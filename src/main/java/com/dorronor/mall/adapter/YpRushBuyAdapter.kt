/*
 * Binds rush-buy products into rows with the photo, title, activity price and remaining stock.
 * Tapping a row opens QiangGouGoodsDetailActivity for that product id.
 */
package com.dorronor.mall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.YpRushBuyBean
import com.dorronor.waimai.R

class YpRushBuyAdapter :
    CommonRecyclerAdapter<YpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_ypm_rush_to_buy) {

    override fun onBindData(holder: CommonHolder, item: YpRushBuyBean.ItemsBean) {
        val itemView = holder.itemView

        Glide.with(itemView.context)
            .asBitmap()
            .load(item.photo)
            .into(itemView.findViewById<ImageView>(R.id.ivBanner))

        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title

        // huodong_price is shown as received after the currency string, and these rows carry no
        // original price.
        itemView.findViewById<TextView>(R.id.tvPrice).text =
            "${itemView.context.getString(R.string.rmb)}${item.huodong_price}"

        // huodong_stock is shown unformatted after a fixed prefix, so its value appears exactly as
        // the server sent it.
        itemView.findViewById<TextView>(R.id.tvSurplus).text =
            "仅剩${item.huodong_stock}"
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpRushBuyBean.ItemsBean) {

        itemView.context.startActivity(
            QiangGouGoodsDetailActivity.buildIntent(
                itemView.context,
                item.product_id
            )
        )
    }
}
