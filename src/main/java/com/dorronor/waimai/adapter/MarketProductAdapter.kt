/*
 * Flattens groups of goods into one list in which a Goods that carries a CateNodeInfo is a header
 * row and every other Goods is a product row. Product rows read their counts from
 * SaveCommodityUtils and change the cart through addGoodsToCart and minusGoodsFromCart. Spec taps
 * and row taps go to listeners that the host sets. cateAt and scrollToSelectedCategory map rows to
 * sub-categories and back, so the list and a sub-category bar can follow each other.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.loadImage
import com.dorronor.common.utils.moneyFormat
import com.dorronor.waimai.R
import com.dorronor.waimai.fragment.addGoodsToCart
import com.dorronor.waimai.fragment.minusGoodsFromCart
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods

/**
 * The goods of one category page: per sub-category a header row (the Goods that carries its
 * CateNodeInfo) followed by its products, each with add and minus, or a spec button.
 */
class MarketProductAdapter(context: Context) : BaseRvAdapter<Goods>(context) {
    private var showSpecListener: ((Goods) -> Unit)? = null
    private var itemClickListener: ((Goods) -> Unit)? = null

    fun setShowSpecListener(listener: (Goods) -> Unit) {
        showSpecListener = listener
    }

    fun setOnGoodsClickListener(listener: (Goods) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Appends in group order without clearing or notifying; the caller must clear and redraw.
     */
    fun addData(groups: ArrayList<ArrayList<Goods>>) {
        groups.forEach { data.addAll(it) }
    }

    /** The sub-category that the row at position belongs to. */
    fun cateAt(position: Int): CateNodeInfo? =
        (minOf(position, data.size - 1) downTo 0).firstNotNullOfOrNull { data[it].cateNodeInfo }

    /** The row of the sub-category's header, -1 when it is not on this page. */
    fun scrollToSelectedCategory(cate: CateNodeInfo): Int = data.indexOfFirst { it.cateNodeInfo === cate }

    /**
     * Any Goods that carries a CateNodeInfo is drawn as a header, whatever its other fields hold.
     */
    override fun getItemViewType(position: Int) = if (data[position].cateNodeInfo != null) HEADER else PRODUCT

    override fun getLayoutResourceId(viewType: Int) =
        if (viewType == HEADER) R.layout.list_item_market_cate else R.layout.list_item_market_product

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val goods = data[position]
        if (goods.cateNodeInfo != null) {
            holder.setText(goods.cateNodeInfo.title, R.id.tv_title)
            return
        }
        holder.getView<ImageView>(R.id.iv_photo).loadImage(goods.logo)
        holder.setText(goods.name, R.id.tv_name)
        holder.setText(goods.price.moneyFormat(), R.id.tv_price)
        holder.getView<TextView>(R.id.tv_old_price).apply {
            text = goods.oldprice.moneyFormat()
            // Adds the strike-through to the existing paint flags rather than replacing them.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Shown only when the price is below the old price, e.g. 8 against 10; INVISIBLE keeps
            // the space, so rows stay aligned.
            visibility = if (Utils.parseDouble(goods.price) < Utils.parseDouble(goods.oldprice)) View.VISIBLE else View.INVISIBLE
        }
        val isSpec = "1" == goods.is_spec
        // Spec products count all their specs together through getTotalGoodNum, keyed by
        // productId; plain products count by product_id. Both use "-1" as the third key.
        val count = if (isSpec) SaveCommodityUtils.getTotalGoodNum(goods.shop_id, goods.productId, "-1")
        else SaveCommodityUtils.getGoodsNum(goods.shop_id, goods.product_id, "-1")
        holder.setText(count.toString(), R.id.tv_count)
        holder.setVisibility(if (count > 0) View.VISIBLE else View.GONE, R.id.tv_count)
        // Spec products never show add or minus, only the spec button; the count appears only
        // above zero.
        holder.setVisibility(if (!isSpec && count > 0) View.VISIBLE else View.GONE, R.id.tv_minus)
        holder.setVisibility(if (isSpec) View.GONE else View.VISIBLE, R.id.tv_add)
        holder.setVisibility(if (isSpec) View.VISIBLE else View.GONE, R.id.tv_spec)
        // The listeners are set on every bind so that a recycled row acts on the goods it now
        // shows.
        holder.setOnClickListener(R.id.tv_add) { addGoodsToCart(goods, "-1") }
        holder.setOnClickListener(R.id.tv_minus) { minusGoodsFromCart(goods, "-1") }
        holder.setOnClickListener(R.id.tv_spec) { showSpecListener?.invoke(goods) }
        holder.itemView.setOnClickListener { itemClickListener?.invoke(goods) }
    }

    companion object {
        private const val PRODUCT = 0
        private const val HEADER = 1
    }
}
