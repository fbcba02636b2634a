/*
 * Binds recommended products into rows showing the photo, title, price and struck-through max
 * price. Tapping a row opens QiangGouGoodsDetailActivity for that product id.
 */
package com.dorronor.mall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.YpRecommendBean
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R

class YpRecommendAdapter :
    CommonRecyclerAdapter<YpRecommendBean.ItemsBean>(R.layout.mall_rv_item_ypm_recommend) {

    override fun onBindData(holder: CommonHolder, item: YpRecommendBean.ItemsBean) {
        val itemView = holder.itemView

        Glide.with(itemView.context)
            .asBitmap()
            .load(item.photo)
            .into(itemView.findViewById<ImageView>(R.id.ivBanner))

        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title

        // Both prices are shown as received, prefixed with the currency string and not
        // reformatted.
        itemView.findViewById<TextView>(R.id.tvPrice).text =
            "${itemView.context.getString(R.string.rmb)}${item.price}"

        itemView.findViewById<StrikeTextView>(R.id.tvOriginalPrice).text =
            "${itemView.context.getString(R.string.rmb)}${item.max_price}"
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpRecommendBean.ItemsBean) {

        // Recommended items open the same detail activity as the rush-buy list, keyed only by
        // product_id.
        itemView.context.startActivity(
            QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id)
        )
    }
}
