/*
 * Helpers for the market product screen. They turn server products into cart Goods and
 * sub-category rows into CateNodeInfo, keep exactly one tag chosen in a TagFlowLayout, add or
 * remove one cart unit, and link the product list to its sub-categories. Cart changes go through
 * SaveCommodityUtils, and only a reported change posts REFRESH_COMMODITY on the default EventBus.
 * ScrollChangeListener reads the top row's sub-category from a MarketProductAdapter.
 * VerticalStartSnapHelper works the other way and brings a given row to the top. Both require the
 * list to use a LinearLayoutManager.
 */
package com.dorronor.waimai.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.mall.ToastUtil
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.adapter.MarketProductAdapter
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MarketProductsInfoBean
import com.dorronor.waimai.model.MessageEvent
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus

/** A server product as the cart store adds it; shopName becomes the Shop row's name. */
fun convertProductForMarket(product: Data_WaiMai_ShopDetail.DetailEntity, cateTitle: String, shopName: String?): Goods =
    Goods().apply {
        shop_id = product.shop_id
        shop_name = shopName
        // productId and product_id are separate fields, and both get the same product id so
        // readers of either spelling agree.
        productId = product.product_id
        product_id = product.product_id
        name = product.title
        logo = product.photo
        price = product.price
        pagePrice = product.package_price
        oldprice = product.oldprice
        diffprice = product.diffprice
        is_discount = product.is_discount
        is_spec = product.is_spec
        is_must = product.is_must
        is_qiang = product.is_qiang
        limit_num = product.limit_num
        cate_id = product.cate_id
        sale_sku = product.sale_sku
        // Keeps a reference to the source product beside the fields copied out of it above.
        productsEntity = product
    }

/**
 * On the JVM this extension and the top-level function would both be static methods taking the
 * same three parameters, so this name keeps the two signatures apart.
 */
@JvmName("convertProductForMarketOf")
fun Data_WaiMai_ShopDetail.DetailEntity.convertProductForMarket(cateTitle: String, shopName: String?): Goods =
    convertProductForMarket(this, cateTitle, shopName)

/**
 * Only the title is carried over, and copyData stays null here.
 */
fun convertCate(item: MarketProductsInfoBean): CateNodeInfo = CateNodeInfo().apply { title = item.title }

/**
 * Shows the tag at position as the chosen one and makes it ignore touches, so tapping it again
 * cannot unselect it; the other tags take touches again.
 */
fun interceptClickEvent(tfl: TagFlowLayout, position: Int) {
    for (i in 0 until tfl.childCount) {
        val tag = tfl.getChildAt(i)
        tag.isSelected = i == position
        // Passing null removes the consuming listener a tag got when it was chosen earlier: after
        // choosing 2 and then 0, tag 2 takes clicks again.
        tag.setOnTouchListener(if (i == position) View.OnTouchListener { _, _ -> true } else null)
    }
}

/** One more unit of goods for the person, refused with a toast once the stock is used up. */
fun addGoodsToCart(goods: Goods, orderingPersonId: String?): Boolean {
    // The stock check counts the units already stored for this shop and product plus the one being
    // added. With sale_sku 5 and 5 stored, 5 < 6 refuses. With 4 stored, 5 < 5 is false and the
    // unit is added.
    if (goods.sale_sku < SaveCommodityUtils.getGoodsNum(goods.shop_id, goods.product_id) + 1) {
        ToastUtil.show(R.string.库存不足)
        return false
    }
    // The store's changed flag passes through refreshCommodity, so the refresh event is posted
    // only when a unit was actually added.
    return refreshCommodity(SaveCommodityUtils.addCommodity(goods, "", goods.name, orderingPersonId))
}

/**
 * Removing a unit has no stock check and returns whether the store changed anything.
 */
fun minusGoodsFromCart(goods: Goods, orderingPersonId: String?): Boolean =
    refreshCommodity(SaveCommodityUtils.minusCommodity(goods, goods.name, orderingPersonId))

/** Tells the screens showing cart counts to redraw when the cart changed. */
private fun refreshCommodity(changed: Boolean): Boolean {
    if (changed) EventBus.getDefault().post(MessageEvent(ShopActivity.REFRESH_COMMODITY))
    return changed
}

/** Reports the sub-category of the product list's first visible row whenever it changes. */
class ScrollChangeListener : RecyclerView.OnScrollListener() {
    private var onCateChange: ((CateNodeInfo) -> Unit)? = null
    private var current: CateNodeInfo? = null

    fun setOnCateChangeListener(listener: (CateNodeInfo) -> Unit) {
        onCateChange = listener
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast throws if the list uses another layout manager.
        val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Any other adapter type, or a null from cateAt, ends the call without a report.
        val cate = (recyclerView.adapter as? MarketProductAdapter)?.cateAt(first) ?: return
        // Identity comparison reports only when a different CateNodeInfo object reaches the top.
        // Scrolling inside one sub-category stays silent.
        if (cate !== current) {
            current = cate
            onCateChange?.invoke(cate)
        }
    }
}

/** Brings a row of a vertical list to the top. */
class VerticalStartSnapHelper(private val recyclerView: RecyclerView) {
    fun snapToTargetPosition(position: Int) {
        // Negative positions, such as -1 for a row that was not found, are ignored. Offset 0 lines
        // the row's top up with the list's start.
        if (position >= 0) (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }
}
