/*
 * Binds home-page rush-buy goods into card rows, each with a countdown, and opens the rush-buy
 * detail screen on tap. CommonRecyclerAdapter calls onBindData per card and onItemClicked on a
 * tap. The newType constructor value sets the badge artwork for all cards. Prices are trimmed with
 * DecimalFormat and the deadline is scaled before it reaches CountdownView.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.widget.CountdownView
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R

import java.text.DecimalFormat

/**
 * 首页   抢购列表
 */
class HpRushBuyCardAdapter(private val newType: String) :
    CommonRecyclerAdapter<HpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_rush_to_buy_card) {

    override fun onBindData(holder: CommonHolder, item: HpRushBuyBean.ItemsBean) {
        val itemView = holder.itemView
        val ivNewType: ImageView = itemView.findViewById(R.id.ivNewType)
        // The badge stays visible when is_new is null or empty.
        var newVisibility = View.VISIBLE


        // A non-empty is_new must be an integer string: toInt throws otherwise, "0" hides the
        // badge and any other number shows it.
        if (!TextUtils.isEmpty(item.is_new)) newVisibility =
            if (0 == item.is_new.toInt()) View.GONE else View.VISIBLE
        ivNewType.visibility = newVisibility

        var drawable = R.mipmap.ic_mall_new_type_1
        when (newType) {
            "color1" -> {
                drawable = R.mipmap.ic_mall_new_type_3
            }
            "color2" -> {
                drawable = R.mipmap.ic_mall_new_type_2
            }
        }
        ivNewType.setImageResource(drawable)

        Glide.with(itemView.context)
            .asBitmap()
            .load(item.photo)
            .into(itemView.findViewById<ImageView>(R.id.ivBanner))

        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        tvTitle.text = item.title

        val tvBrowseCount: TextView = itemView.findViewById(R.id.tvBrowseCount)
        tvBrowseCount.text = item.views + "浏览"

        // As in the list adapter, the color runs from index 2 to one character before the end,
        // which covers the commission when the rmb string is one character.
        val modifyStr = "奖励${item.commission}" + itemView.context.getString(R.string.rmb)
        val spannableString = SpannableString(modifyStr)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4D5B")),
            2,
            modifyStr.length - 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val tvReward: TextView = itemView.findViewById(R.id.tvReward)
        tvReward.text = spannableString

        // This pattern keeps at most two decimals and drops trailing zeros, so "12.50" becomes
        // "12.5" and "12.00" becomes "12".
        val format = DecimalFormat("#.##")


        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val rmb = itemView.context.getString(R.string.rmb)
        tvPrice.text = rmb + format.format(item.huodong_price.toDouble())

        val tvOriginalPrice: StrikeTextView = itemView.findViewById(R.id.tvOriginalPrice)
        tvOriginalPrice.text = rmb + format.format(item.max_price.toDouble())

        val tvCountDown: CountdownView = itemView.findViewById(R.id.tvCountDown)
        // huodong_ltime is multiplied by 1000 as a Long, so 60 becomes 60000, the scale from
        // seconds to milliseconds.
        tvCountDown.setDeadline(item.huodong_ltime.toLong() * 1000)
    }

    override fun onItemClicked(
        itemView: View,
        position: Int,
        item: HpRushBuyBean.ItemsBean
    ) {
        // Every card opens the rush-buy detail screen for its product_id, whatever the item's
        // type.
        itemView.context.startActivity(
            QiangGouGoodsDetailActivity.buildIntent(
                itemView.context,
                item.product_id
            )
        )
    }
}
