/*
 * Binds recommended products, each with its shop, into one of two row layouts. onBindViewHolder
 * fills the shop part (name, delivery type and a freight line) and then the product part (picture,
 * counts, labels and prices). It also wires the tv_get button to open the shop in multi-person
 * ordering. The style passed in is read only by getLayoutResourceId, so every row in one adapter
 * uses the same layout. Data and context come from BaseRvAdapter.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.model.OrderingPersonBean

/**
 * 描述：推荐商品列表
 */
class HpRecommendProductAdapter(context: Context, private val style: String) :
    BaseRvAdapter<HpRecommendProduct.RecommendProductBean>(context) {

    /**
     * Shop info is bound before product info. The click listener is set again on every bind so
     * that a recycled holder opens the shop of the bean now shown.
     */
    public override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val recommendProductBean = data[position]
        val shopBean = recommendProductBean.shop

        bindShopInfo(holder, shopBean)

        bindProductInfo(holder, recommendProductBean)
        holder.getView<View>(R.id.tv_get).setOnClickListener {

            // The shop is opened with this bean's shop_id and an OrderingPersonBean built from
            // fixed values, not from the bean.
            context.startActivity(ShopActivity.buildMultiPersonOrderingIntent(context, recommendProductBean.shop_id, OrderingPersonBean("-1","",1)))
        }
    }

    /**
     * 商家信息配置
     */
    private fun bindShopInfo(holder: BaseViewHolder, shop: HpRecommendProduct.ShopBean) {
        (holder.getView(R.id.tv_shop_name) as TextView).text = shop.title

        (holder.getView(R.id.tv_delivery_type) as TextView).text = shop.peiType?.label

        // There are three cases. Freight "0" shows the free-delivery string. If is_reduce_pei is
        // "1", the reduced price shows first, followed by the normal freight in grey with a
        // strikethrough. Otherwise the normal freight fills delivery_price_format. For example,
        // freight "5" with reduced "3" gives format2 filled with the formatted 3, then the
        // formatted 5 struck through.
        val freightSpannable: CharSequence
        if ("0" == shop.freight) {
            freightSpannable = context.getString(R.string.免费配送)
        } else {
            if ("1" == shop.is_reduce_pei) {
                val reducedFreight =
                    NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.reduceEd_freight))
                val freight =
                    NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.freight))
                val stringBuilder = SpannableStringBuilder(
                    context.getString(
                        R.string.delivery_price_format2,
                        reducedFreight
                    )
                )
                val strikethroughSpan = StrikethroughSpan()
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#B3B3B3"))
                // The length is captured before the append so the grey span covers only the
                // appended freight and not the reduced-price text.
                val start = stringBuilder.length

                // This overload of append attaches the strikethrough span to exactly the appended
                // range.
                stringBuilder.append(
                    freight,
                    strikethroughSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilder.setSpan(
                    foregroundColorSpan,
                    start,
                    stringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                freightSpannable = stringBuilder

            } else {
                val freight =
                    NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.freight))
                freightSpannable = context.getString(R.string.delivery_price_format, freight)
            }
        }
        (holder.getView(R.id.tv_delivery_price) as TextView).text = freightSpannable
    }


    /**
     * 商品信息配置
     */
    private fun bindProductInfo(
        holder: BaseViewHolder,
        recommendProductBean: HpRecommendProduct.RecommendProductBean
    ) {
        Utils.LoadStrPicture(
            context,
            recommendProductBean.photo,
            holder.getView(R.id.iv_picture) as ImageView
        )

        (holder.getView(R.id.tv_goods_name) as TextView).text = recommendProductBean.title
        (holder.getView(R.id.tv_sale_num) as TextView).text = context.getString(
            R.string.已售2, recommendProductBean.sales
        )

        (holder.getView(R.id.tv_good) as TextView).text =
            context.getString(R.string.赞, recommendProductBean.good)

        val discountTv = holder.getView(R.id.tv_discount) as TextView
        // The label shows only when both disclabel and quotalabel are non-empty, joined by a
        // comma. If either is missing, the view is hidden but still takes its space, because
        // INVISIBLE keeps its place in the layout.
        if (TextUtils.isEmpty(recommendProductBean.disclabel) || TextUtils.isEmpty(recommendProductBean.quotalabel)) {
            discountTv.visibility = View.INVISIBLE
        } else {
            discountTv.visibility = View.VISIBLE
            discountTv.text = recommendProductBean.disclabel + "," + recommendProductBean.quotalabel
        }

        val priceFormat = NumberFormatUtils.getPriceFormat()
            .format(Utils.parseDouble(recommendProductBean.price))
        // The 14dp size is applied only to the first character of the formatted price; the rest
        // keeps the TextView's own size.
        val absoluteSizeSpan = AbsoluteSizeSpan(14, true)
        val stringBuilder = SpannableString(priceFormat)
        stringBuilder.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (holder.getView(R.id.tv_goods_price) as TextView).text = stringBuilder

        val oPriceFormat = NumberFormatUtils.getPriceFormat()
            .format(Utils.parseDouble(recommendProductBean.oldprice))
        val strikethroughSpan = StrikethroughSpan()
        val oldPriceSpannable = SpannableString(oPriceFormat)
        oldPriceSpannable.setSpan(
            strikethroughSpan,
            0,
            oldPriceSpannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val oldPriceTv = holder.getView(R.id.tv_old_price) as TextView
        oldPriceTv.text = oldPriceSpannable

        // The struck old price shows when is_discount is "1" or when huodong_id parses to a number
        // above zero. Otherwise it is removed from the layout.
        if ("1" == recommendProductBean.is_discount || Utils.parseInt(recommendProductBean.huodong_id) > 0) {
            oldPriceTv.visibility = View.VISIBLE
        } else {
            oldPriceTv.visibility = View.GONE
        }
    }

    /**
     * Style "one" selects the top layout, and any other value selects the bottom layout. viewType
     * is not used.
     */
    public override fun getLayoutResourceId(viewType: Int): Int {
        return if ("one" == style) {
            R.layout.list_item_recommend_goods_top_layout
        } else {
            R.layout.list_item_recommend_goods_bottom_layout
        }
    }
}
