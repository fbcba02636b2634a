/*
 * Binds group-buy products into list rows and opens PintuanGoodsDetailsActivity for the tapped
 * product, like the card adapter. Unlike that adapter, it shows a new-product badge and clears the
 * reward text, rather than hiding the view, when commission is null or not positive. It also
 * formats both prices to at most two decimals and takes the avatars from group_face.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.GroupBuyProductBean
import com.dorronor.mall.widget.MultiImageLayout
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R

import java.text.DecimalFormat

class YpGroupBuyListAdapter :
    CommonRecyclerAdapter<GroupBuyProductBean.ItemsBean>(R.layout.mall_rv_item_group_buy_list) {

    override fun onBindData(holder: CommonHolder, item: GroupBuyProductBean.ItemsBean) {
        val itemView = holder.itemView

        itemView.findViewById<ImageView>(R.id.ivNewType).isGone =
            !TextUtils.isEmpty(item.is_new) && item.is_new.toInt() == 0
        itemView.findViewById<ImageView>(R.id.ivNewType)
            .setImageResource(R.mipmap.ic_mall_new_type_2)
        Glide.with(itemView.context)
            .asBitmap()
            .load(item.photo)
            .into(itemView.findViewById<ImageView>(R.id.ivBanner))

        // This assignment decides the badge's final visibility: only is_new equal to "1" shows it,
        // while null, empty, "0" or any other value leave it hidden.
        val isNewGoods = item.is_new == "1"
        itemView.findViewById<ImageView>(R.id.ivNewType).isVisible = isNewGoods

        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title

        itemView.findViewById<TextView>(R.id.tvBrowseCount).text = "${item.views}浏览"

        // Reward text is set only when commission is non-null and greater than zero, and cleared
        // otherwise.
        if (item.commission?.takeIf { it.toDoubleValue() > 0 } != null) {

            // The colour span runs from index 2, past the two-character prefix, to one before the
            // end, so the last character stays uncoloured.
            val rewardStr =
                SpannableString("奖励${item.commission}${itemView.context.getString(R.string.rmb)}")
            rewardStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                2,
                rewardStr.length - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.tvReward).text = rewardStr
        } else {
            // Clearing the text is needed because recycled rows would otherwise keep a previous
            // item's reward.
            itemView.findViewById<TextView>(R.id.tvReward).text = ""
        }

        // The pattern drops trailing zeros and keeps at most two decimals: 12.50 shows as "12.5",
        // 12.0 as "12" and 9.999 rounds to "10".
        val df = DecimalFormat("#.##")

        // huodong_price and max_price must parse as doubles here, unlike the card adapter, which
        // shows them as raw strings.
        itemView.findViewById<TextView>(R.id.tvPrice).text =
            itemView.context.getString(R.string.rmb) + df.format(item.huodong_price.toDouble())
        itemView.findViewById<StrikeTextView>(R.id.tvOriginalPrice).text =
            itemView.context.getString(R.string.rmb) + df.format(item.max_price.toDouble())

        itemView.findViewById<MultiImageLayout>(R.id.userAvatarLayout)
            .setAdapter(item.group_face, 3)
    }

    override fun onItemClicked(
        itemView: View,
        position: Int,
        item: GroupBuyProductBean.ItemsBean
    ) {
        itemView.context.startActivity(
            PintuanGoodsDetailsActivity.buildIntent(
                itemView.context,
                item.product_id
            )
        )
    }
}
