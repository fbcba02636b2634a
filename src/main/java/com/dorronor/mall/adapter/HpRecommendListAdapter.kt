/*
 * Binds home-page recommended goods into one shared row layout and opens a detail screen when a
 * row is tapped. The CommonRecyclerAdapter base calls onBindData for each row and onItemClicked on
 * a tap. The newType and showBtn constructor values set the new-item badge artwork and the
 * button's visibility for every row. huodong_type decides the activity label, the price text and
 * whether the struck original price shows. true_type alone decides which detail screen a tap
 * opens.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R

/**
 * 首页
 */

class HpRecommendListAdapter(
    private val isShow: String,
    private val newType: String,//哪种样式的新品标签
    private val showBtn: String
) : CommonRecyclerAdapter<HpRecommendBean.ItemsBean>(R.layout.mall_rv_item_bargain_list) {

    /**
     * Visibility is set on both branches of each check so a recycled row does not keep the
     * previous item's state.
     */
    override fun onBindData(holder: CommonHolder, item: HpRecommendBean.ItemsBean) {
        val itemView = holder.itemView
        val ivNewType: ImageView = itemView.findViewById(R.id.ivNewType)
        // Only is_new equal to exactly "1" shows the badge; null, "0" or any other value hides it.
        ivNewType.visibility = if ("1" == item.is_new) View.VISIBLE else View.GONE
        val tvBargain: TextView = itemView.findViewById(R.id.tvBargain)
        tvBargain.text = "查看详情"
        // Default badge artwork; newType "color1" and "color2" swap it, and any other value keeps
        // this one.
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

        val ivActivityLabel: ImageView = itemView.findViewById(R.id.ivActivityLabel)
        // Types "1", "2" and "3" each show their own label image and "0" hides the label.
        when (item.huodong_type) {
            "0" -> {
                ivActivityLabel.visibility = View.GONE
            }
            "1" -> {
                ivActivityLabel.visibility = View.VISIBLE
                ivActivityLabel.setImageResource(R.mipmap.ic_rush_buy)
            }
            "2" -> {
                ivActivityLabel.visibility = View.VISIBLE
                ivActivityLabel.setImageResource(R.mipmap.ic_bargain)
            }
            "3" -> {
                ivActivityLabel.visibility = View.VISIBLE
                ivActivityLabel.setImageResource(R.mipmap.ic_group_buy)
            }
        }
        //是否需要显示商品上的按钮
        if (showBtn == "hide") {
            tvBargain.visibility = View.GONE
        } else {
            tvBargain.visibility = View.VISIBLE
        }

        // Glide loads the photo into ivBanner under a request scoped to the row's context.
        Glide.with(itemView.context)
            .asBitmap()
            .load(item.photo)
            .into(itemView.findViewById<ImageView>(R.id.ivBanner))

        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        tvTitle.text = item.title

        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val rmbStr = itemView.context.getString(R.string.rmb)
        // Bargain items ("2") show "?" in place of an amount. Types "1" and "3" show
        // huodong_price, and "0" or any other value shows the regular price. Values are joined
        // unformatted: type "3" with huodong_price "19.9" shows the rmb string followed by "19.9".
        val priceStr: CharSequence = when (item.huodong_type) {
            "1" -> {
                rmbStr + item.huodong_price
            }
            "2" -> {
                rmbStr + "?"
            }
            "3" -> {
                rmbStr + item.huodong_price
            }
            "0" -> {
                rmbStr + item.price
            }
            else -> {
                rmbStr + item.price
            }
        }

        tvPrice.text = priceStr

        val tvOriginalPrice: StrikeTextView = itemView.findViewById(R.id.tvOriginalPrice)
        // Only huodong_type "0" hides the original price; every other value, including
        // unrecognised ones, shows max_price after the rmb string.
        if (item.huodong_type == "0") {
            tvOriginalPrice.visibility = View.GONE
        } else {
            tvOriginalPrice.visibility = View.VISIBLE
            tvOriginalPrice.text =
                tvOriginalPrice.context.getString(R.string.rmb) + item.max_price
        }

        val tvBrowseCount: TextView = itemView.findViewById(R.id.tvBrowseCount)
        tvBrowseCount.text = item.views + "浏览"

        val reward = item.commission
        // The span starts at index 2, just past the two-character prefix, and stops one character
        // before the end. With a one-character rmb string and commission "5", the text has length
        // 4 and the span covers [2,3), so only "5" is colored.
        val modifyStr = "奖励$reward" + itemView.context.getString(R.string.rmb)
        val spannableString = SpannableString(modifyStr)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4D5B")),
            2,
            modifyStr.length - 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val tvReward: TextView = itemView.findViewById(R.id.tvReward)
        tvReward.text = spannableString
        tvReward.visibility = if (reward.toDouble()==0.0) View.GONE else View.VISIBLE
    }

    override fun onItemClicked(
        itemView: View,
        position: Int,
        item: HpRecommendBean.ItemsBean
    ) {
        // The tap target follows true_type, not huodong_type: "0" and "1" both open the rush-buy
        // detail screen, "2" opens bargain and "3" opens group-buy. Any other value does nothing.
        when (item.true_type) {
            "1" -> itemView.context.startActivity(
                QiangGouGoodsDetailActivity.buildIntent(
                    itemView.context,
                    item.product_id
                )
            )
            "2" -> itemView.context.startActivity(
                BargainGoodsDetailsActivity.buildIntent(
                    itemView.context,
                    item.product_id
                )
            )
            "3" -> itemView.context.startActivity(
                PintuanGoodsDetailsActivity.buildIntent(
                    itemView.context,
                    item.product_id
                )
            )
            "0" -> itemView.context.startActivity(
                QiangGouGoodsDetailActivity.buildIntent(
                    itemView.context,
                    item.product_id
                )
            )
        }
    }
}
