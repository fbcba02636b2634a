/*
 * Fills one recommended-product grid cell from a shop detail entry: image, title, unit, sized
 * price, stock-dependent controls, cart count, struck-out old price and column margins. It is
 * invoked as a function with the holder, the item and its position. Add and minus clicks go to
 * HpModuleParser along with the holder and the constructor's adapter, and the spec button opens
 * RecommendProductSpecClickListener's dialog.
 */
package com.dorronor.mall.utils

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.loadImage
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.CommonProductAdapter
import com.dorronor.waimai.fragment.convertProductForMarket

class RecommendProductBinder(
    private val adapter: CommonProductAdapter<DetailEntity>
) : (BaseViewHolder, DetailEntity, Int) -> Unit {

    override fun invoke(holder: BaseViewHolder, itemData: DetailEntity, position: Int) {
        val photoView = holder.getView<ImageView>(R.id.iv_photo)
        photoView.loadImage(itemData.photo)

        val titleView = holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_goods_name)
        titleView.text = itemData.title

        val unitView = holder.getView<TextView>(R.id.tv_unit)
        unitView.text = itemData.size_desc
        unitView.isVisible = true

        // Only the first character of the formatted price is set to 12dp; the rest keeps the
        // TextView's own size.
        val priceText = SpannableStringBuilder(moneyFormat(itemData.price)).apply {
            setSpan(
                AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_price).text = priceText
        // Only the exact string "1" counts as multi-spec; null or any other value means single
        // spec.
        val isMultiSpec = itemData.is_spec == "1"
        val isInStocking = itemData.sale_sku > 0

        // One group shows at a time. In stock with one spec shows the plus/minus row, in stock
        // with specs shows the spec button and its badge, and a sale_sku of zero or less shows
        // only the sold-out label.
        holder.getView<View>(R.id.ll_normal_product).isVisible =
            isInStocking && !isMultiSpec
        holder.getView<View>(R.id.tv_specification).isVisible =
            isInStocking && isMultiSpec
        holder.getView<View>(R.id.tv_spec_count).isVisible = isInStocking && isMultiSpec
        holder.getView<View>(R.id.tv_sold_out).isVisible = !isInStocking

        // Listeners are set again on every bind because holders are reused, so each one captures
        // the goods of the item being bound now.
        val goods = itemData.convertProductForMarket("", "")
        val minusView = holder.getView<View>(R.id.tv_minus)
        minusView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                HpModuleParser.minusCommodity(goods, holder, adapter)
            }

        })

        holder.getView<View>(R.id.tv_add).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                HpModuleParser.addCommodity(goods, minusView, holder, adapter)
            }

        })

        holder.getView<View>(R.id.tv_specification)
            .setOnClickListener(RecommendProductSpecClickListener(goods))

        if (isInStocking) {
            val count = SaveCommodityUtils.getTotalGoodNum(goods.shop_id, goods.productId, "-1")
            if (isMultiSpec) {
                val countView = holder.getView<TextView>(R.id.tv_spec_count)
                countView.text = "$count"
                // This overrides the visibility set earlier: a count of 0 hides the badge even for
                // an in-stock item.
                countView.isVisible = count >= 1
            } else {
                // tv_minus must be a TextView in the layout, or this cast throws.
                HpModuleParser.setCommodityCount(
                    holder.getView(com.shidouyx.waimai.R.id.tv_count), minusView as TextView, count
                )
            }
        }

        val oldPriceView = holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_old_price)
        if (itemData.price != itemData.oldprice) {
            oldPriceView.isVisible = true
            oldPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            oldPriceView.text = moneyFormat(itemData.oldprice)
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            oldPriceView.visibility = View.INVISIBLE
        }

        holder.getView<TextView>(R.id.tv_limit).visibility = View.INVISIBLE

        // 两列排列：偶数位置留右边距，奇数位置留左边距
        val contentView = holder.getView<View>(R.id.cv_content)
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        val margin = 4.dp2px(contentView.context).toInt()
        // Position 3 gives 3 % 2 = 1, so it gets a 4dp start margin and no end margin. Both sides
        // are set each time because a recycled cell may still carry the other column's margins.
        if (position % 2 == 0) {
            params.marginEnd = margin
            params.marginStart = 0
        } else {
            params.marginStart = margin
            params.marginEnd = 0
        }
        // Assigning the params back makes the view request a layout pass, so the new margins take
        // effect.
        contentView.layoutParams = params
    }

}
