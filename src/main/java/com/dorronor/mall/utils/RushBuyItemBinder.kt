/*
 * Binds one timed rush-buy product into a list cell: image, title, unit, a price whose first
 * character is shrunk, a fully struck-through old price, and a fixed cell width taken from the
 * constructor.
 */
package com.dorronor.mall.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.loadImage
import com.dorronor.common.utils.moneyFormat
import com.dorronor.waimai.R
import com.dorronor.waimai.model.RushProductInfoBean

class RushBuyItemBinder(
    private val width: Int
) : (BaseViewHolder, RushProductInfoBean, Int) -> Unit {

    override fun invoke(holder: BaseViewHolder, itemData: RushProductInfoBean, position: Int) {
        val photoView = holder.getView<ImageView>(R.id.iv_photo)
        photoView.loadImage(itemData.photo)

        holder.getView<TextView>(R.id.tv_title).text = itemData.title
        holder.getView<TextView>(R.id.tv_unit).text = itemData.size_desc

        // The first character is set to 12dp; the rest keeps the TextView's own size.
        val priceText = SpannableStringBuilder(moneyFormat(itemData.price)).apply {
            setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_price).text = priceText

        // The strike-through is a span over the whole string, so it travels with the text instead
        // of being set through the TextView's paint flags.
        val oldPriceText = SpannableStringBuilder(moneyFormat(itemData.old_price))
        oldPriceText.setSpan(StrikethroughSpan(), 0, oldPriceText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_old_price).text = oldPriceText

        // Every cell gets the width passed in, and reassigning the params makes the view request a
        // layout pass. The item view must have RecyclerView.LayoutParams, or the cast throws.
        holder.itemView.layoutParams =
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).also { params ->
                params.width = width
            }
    }

}
