/*
 * Lets CommonOrderListAdapter keep errand rows and other order rows under one type. The adapter
 * sets onActionClickListener on every bind before calling bindData, and rows report their taps
 * through it.
 */
package com.dorronor.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.CommonOrderItemBean

/** A row of the order list; its clicks go to the listener as actions ("waimai_confirm", "run_pay", ...). */
abstract class AbsCommonOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var onActionClickListener: ((String, CommonOrderItemBean) -> Unit)? = null

    abstract fun bindData(bean: CommonOrderItemBean)
}
