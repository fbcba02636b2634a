/*
 * Binds one non-errand order row and turns its taps into action strings for the listener. KINDS
 * maps the order type to its header title and to the actions for header, shop and body taps.
 * LABELS maps the action codes that btn may hold to button texts. The buttons are rebuilt on every
 * bind, so a reused row never keeps buttons from its previous order.
 */
package com.dorronor.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.item_common_order.view.*

/**
 * A takeaway, mall or dine-in order: the type header opens that type's list, the body its detail,
 * and there is one button for each action that the order's btn lists.
 */
class CommonOrderViewHolder(itemView: View) : AbsCommonOrderViewHolder(itemView) {
    // shop is null for a kind without a shop action, which makes the shop name tap do nothing.
    private class Kind(val title: Int, val list: String, val detail: String, val shop: String?)

    companion object {
        private val KINDS = mapOf(
                "waimai" to Kind(R.string.外卖订单, "waimai_order_list", "waimai_all", "waimai_goShop"),
                "mall" to Kind(R.string.商城订单, "mall_order_list", "mall_Detail", "goShop"),
                "tangshi" to Kind(R.string.堂食订单, "tang_shi_order_list", "tang_shi_all", null))
        private val LABELS = mapOf(
                "waimai_topay" to R.string.立即支付, "pay" to R.string.立即支付,
                "waimai_CancleOrder" to R.string.取消订单, "waimai_CancleOrder2" to R.string.取消订单, "cancel" to R.string.取消订单,
                "waimai_reminder" to R.string.催单, "waimai_confirm" to R.string.确认收货, "confirm" to R.string.确认收货,
                "waimai_kefu" to R.string.客服介入, "waimai_refundorder" to R.string.申请退款, "refund" to R.string.申请退款,
                "waimai_refund_detail" to R.string.退款详情, "refund_rate" to R.string.退款详情, "waimai_again" to R.string.再来一单,
                "waimai_toevaluate" to R.string.评价, "comment" to R.string.评价,
                "waimai_lookevaluate" to R.string.查看评价, "show_comment" to R.string.查看评价,
                "show_code" to R.string.取件码, "share" to R.string.邀请好友, "del" to R.string.删除订单)
    }

    override fun bindData(bean: CommonOrderItemBean) {
        // An unknown or null type falls back to the waimai entry, so such a row gets that title
        // and those actions.
        val kind = KINDS[bean.type] ?: KINDS.getValue("waimai")
        // A null action is dropped, and so is every tap made while no listener is set.
        val emit = { action: String? -> action?.let { onActionClickListener?.invoke(it, bean) } }
        itemView.tv_type.setText(kind.title)
        itemView.tv_type.setOnClickListener { emit(kind.list) }
        itemView.tv_shop.text = bean.shop_title
        itemView.tv_shop.setOnClickListener { emit(kind.shop) }
        itemView.tv_status.text = bean.msg
        // A product list shows one entry per line; without one the row shows product_name and
        // number, e.g. "Rice x2".
        itemView.tv_goods.text = bean.product?.joinToString("\n") ?: "${bean.product_name} x${bean.number}"
        itemView.tv_amount.text = itemView.context.getString(R.string.rmb) + bean.amount
        itemView.tv_time.text = bean.time
        itemView.ll_detail.setOnClickListener { emit(kind.detail) }
        itemView.ll_buttons.removeAllViews()
        // btn is a comma list such as "waimai_confirm,foo,del": codes missing from LABELS ("foo")
        // get no button and the rest keep their order. A null btn becomes "", whose single empty
        // piece is filtered out too.
        for (action in bean.btn.orEmpty().split(",").filter { LABELS.containsKey(it) }) {
            val button = LayoutInflater.from(itemView.context).inflate(R.layout.item_order_button, itemView.ll_buttons, false) as TextView
            button.setText(LABELS.getValue(action))
            button.setOnClickListener { emit(action) }
            itemView.ll_buttons.addView(button)
        }
    }
}
