/*
 * Binds group-buy products into large cards and opens PintuanGoodsDetailsActivity for the tapped
 * product. Each bind loads the photo with Glide and writes the title, view count, activity price
 * and struck-through max price. It fills the avatar row from item.member and shows a coloured
 * reward line only when commission is non-zero.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.YpGroupBuyBean
import com.dorronor.mall.widget.MultiImageLayout
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R

class YpGroupBuyAdapter :
    CommonRecyclerAdapter<YpGroupBuyBean.ItemsBean>(R.layout.mall_rv_item_group_buy_large) {

    override fun onBindData(holder: CommonHolder, item: YpGroupBuyBean.ItemsBean) {
        val itemView = holder.itemView

        Glide.with(itemView.context)
            .asBitmap()
            .load(item.photo)
            .into(itemView.findViewById<ImageView>(R.id.ivBanner))


        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title

        itemView.findViewById<TextView>(R.id.tvBrowseCount).text = "${item.views}浏览"
        // The span starts at index 2, just past the two-character prefix, and ends one character
        // before the end. With a one-character currency string, only the commission amount is
        // coloured.
        val rewardStr = SpannableString("奖励${item.commission}${itemView.context.getString(R.string.rmb)}")
        rewardStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4D5B")),
            2,
            rewardStr.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        itemView.findViewById<TextView>(R.id.tvReward).text = rewardStr
        // commission must parse as a number. Values equal to 0.0, such as "0" or "0.00", hide the
        // reward line.
        itemView.findViewById<TextView>(R.id.tvReward).visibility =
            if (item.commission.toDouble() == 0.0) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // Both prices are shown as received strings, each prefixed with the currency resource.
        itemView.findViewById<TextView>(R.id.tvPrice).text =
            "${itemView.context.getString(R.string.rmb)}${item.huodong_price}"
        itemView.findViewById<StrikeTextView>(R.id.tvOriginalPrice).text =
            "${itemView.context.getString(R.string.rmb)}${item.max_price}"

        itemView.findViewById<MultiImageLayout>(R.id.userAvatarLayout).setAdapter(item.member, 3)
    }

    override fun onItemClicked(
        itemView: View,
        position: Int,
        item: YpGroupBuyBean.ItemsBean
    ) {
        // The detail screen is keyed only by product_id.
        itemView.context.startActivity(
            PintuanGoodsDetailsActivity.buildIntent(
                itemView.context,
                item.product_id
            )
        )
    }
}
