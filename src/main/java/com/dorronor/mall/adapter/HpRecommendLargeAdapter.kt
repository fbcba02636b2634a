/*
 * Binds a recommended goods item into the large-image row layout and routes taps to a detail
 * activity by the item's true_type. Row content comes only from the item and the constructor's
 * newType and showBtn, so rows share no state. One field, huodong_type, selects the label icon,
 * the price text and whether the original price appears.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.bumptech.glide.Glide
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.mall_rv_item_recommend_large.view.*

class HpRecommendLargeAdapter(private val isShow: String, private val newType: String, private val showBtn: String) : CommonRecyclerAdapter<HpRecommendBean.ItemsBean>(R.layout.mall_rv_item_recommend_large) {

    override fun onBindData(holder: CommonHolder, item: HpRecommendBean.ItemsBean) {
        val it = holder.itemView
        it.ivNewType.visibility = if ("1" == item.is_new) View.VISIBLE else View.GONE
        // Unknown newType values fall through to the same icon as "color3".
        it.ivNewType.setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    "color3" -> R.mipmap.ic_mall_new_type_1
                    else -> R.mipmap.ic_mall_new_type_1
                }
        )

        it.ivActivityLabel.apply {
            // A huodong_type outside "0" to "3" leaves both visibility and image as the recycled
            // view last had them.
            if (item.huodong_type in arrayOf("1", "2", "3")) visibility = View.VISIBLE
            when (item.huodong_type) {
                "0" -> visibility = View.GONE
                "1" -> setImageResource(R.mipmap.ic_rush_buy)
                "2" -> setImageResource(R.mipmap.ic_bargain)
                "3" -> setImageResource(R.mipmap.ic_group_buy)
            }
        }
        // Only the exact string "hide" removes the button; any other showBtn value, empty
        // included, shows it.
        it.tvBargain.visibility = if (showBtn == "hide") View.GONE else View.VISIBLE
        Glide.with(it.context)
                .asBitmap()
                .load(item.photo)
                .into(it.ivBanner)
        it.tvTitle.text = item.title
        // Bargain items ("2") print "?" after the currency string, while "1" and "3" print
        // huodong_price.
        it.tvPrice.text =
                when (item.huodong_type) {
                    "0" -> it.context.getString(R.string.rmb) + item.price
                    "1" -> it.context.getString(R.string.rmb) + item.huodong_price
                    "2" -> it.context.getString(R.string.rmb) + "?"
                    "3" -> it.context.getString(R.string.rmb) + item.huodong_price
                    else -> it.context.getString(R.string.rmb) + item.price
                }

        // max_price appears as the original price for every huodong_type except "0".
        if (item.huodong_type == "0") {
            it.tvOriginalPrice.visibility = View.GONE
        } else {
            it.tvOriginalPrice.apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.rmb) + item.max_price
            }
        }

        it.tvBrowseCount.text = "${item.views}" + "浏览"
        // The colour range starts at 2 to skip the two-character label and ends at length - 1 to
        // leave out a one-character currency string. For commission "12" that gives "奖励12" plus
        // the currency character, with indices 2 to 4 coloured.
        val reward = "奖励" + item.commission + it.context.getString(R.string.rmb)
        val span = SpannableString(reward)
        // Highlight the amount between the label and the currency sign
        span.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                2,
                reward.length - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        it.tvReward.text = span
        it.tvReward.visibility = if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpRecommendBean.ItemsBean) {
        // Dispatch uses true_type, not huodong_type. "0" shares the rush-buy screen with "1", and
        // any other value opens nothing.
        when (item.true_type) {
            "1","0" -> {
                itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
            }
            "2" ->
                itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            "3" ->
                itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
        }
    }

}
