/*
 * Shows a product's specs as single-choice tags, the price of the chosen spec and an add button.
 * setData builds the spec goods through SaveCommodityUtils, fills the tags and selects the first
 * spec. choose keeps the stored index, the tag selection and the price in step. Add puts the
 * chosen spec goods in the cart for the stored ordering person and closes only when addGoodsToCart
 * returns true.
 */
package com.dorronor.waimai.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.waimai.R
import com.dorronor.waimai.fragment.addGoodsToCart
import com.dorronor.waimai.fragment.convertProductForMarket
import com.dorronor.waimai.fragment.interceptClickEvent
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.OrderingPersonBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/** Spec choice of a multi-spec product: pick a spec, see its price, add one of it to the cart. */
class GuiGeDialog(context: Context?) : Dialog(context!!) {
    private val tvTitle: TextView
    private val tvPrice: TextView
    private val tflSpec: TagFlowLayout
    /**
     * Indexed by tag position, so its order is taken to follow the specs list.
     */
    private var specGoods: List<Goods> = emptyList()
    private var chosen = 0
    private var orderingPersonId: String? = null

    init {
        setContentView(R.layout.dialog_guige)
        setCanceledOnTouchOutside(true)
        tvTitle = findViewById(R.id.tv_title)
        tvPrice = findViewById(R.id.tv_price)
        tflSpec = findViewById(R.id.tfl_spec)
        tflSpec.setMaxSelectCount(1)
        // A deselect gives an empty set, which is ignored, so chosen keeps the last spec.
        tflSpec.setOnSelectListener { positions ->
            if (positions.isNotEmpty()) choose(positions.first())
        }
        findViewById<View>(R.id.tv_add).setOnClickListener {
            // With no spec goods, getOrNull yields null and the tap does nothing.
            specGoods.getOrNull(chosen)?.let { if (addGoodsToCart(it, orderingPersonId)) dismiss() }
        }
    }

    fun setData(goods: Goods, orderingPersonBean: OrderingPersonBean) {
        // Null specs give no tags.
        val specs = goods.productsEntity.specs.orEmpty()
        specGoods = SaveCommodityUtils.transformSpecGoods(goods)
        orderingPersonId = orderingPersonBean.orderingPersonId
        tvTitle.text = goods.name
        tflSpec.adapter = object : TagAdapter<Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity>(specs) {
            override fun getView(parent: FlowLayout, position: Int, t: Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity): View =
                (LayoutInflater.from(parent.context).inflate(R.layout.list_item_sub_category, parent, false) as TextView)
                    .apply { text = t.spec_name }
        }
        // With an empty spec list, the price text is set to null and shows blank.
        choose(0)
    }

    /**
     * Converts the shop detail into a Goods, passing empty strings for both extra arguments, then
     * runs the Goods path.
     */
    fun setData(detail: Data_WaiMai_ShopDetail.DetailEntity, orderingPersonBean: OrderingPersonBean) =
        setData(convertProductForMarket(detail, "", ""), orderingPersonBean)

    private fun choose(position: Int) {
        chosen = position
        interceptClickEvent(tflSpec, position)
        // A missing spec or price leaves the price blank.
        tvPrice.text = specGoods.getOrNull(position)?.price?.moneyFormat()
    }
}
