/*
 * Keeps one list of mixed orders and picks the row type per item: errands ("paotui") get view type
 * 1 and a RunOrderViewHolder, everything else gets 0 and a CommonOrderViewHolder. The action
 * listener is handed over on every bind, so a holder reused for another row always carries the
 * current one. clearData and addData do not notify RecyclerView; callers must do that.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.waimai.R

/** The orders of every type: errands in RunOrderViewHolder rows, the others in CommonOrderViewHolder rows. */
class CommonOrderListAdapter(private val context: Context) : RecyclerView.Adapter<AbsCommonOrderViewHolder>() {
    private val data = ArrayList<CommonOrderItemBean>()
    private var listener: ((String, CommonOrderItemBean) -> Unit)? = null

    fun setOnActionClickListener(listener: (String, CommonOrderItemBean) -> Unit) {
        this.listener = listener
    }

    fun clearData() = data.clear()

    fun addData(items: List<CommonOrderItemBean>) {
        data.addAll(items)
    }

    /**
     * A null type is not equal to "paotui", so it falls to view type 0.
     */
    override fun getItemViewType(position: Int) = if ("paotui" == data[position].type) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsCommonOrderViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 1) RunOrderViewHolder(inflater.inflate(R.layout.item_run_order, parent, false))
        else CommonOrderViewHolder(inflater.inflate(R.layout.item_common_order, parent, false))
    }

    override fun onBindViewHolder(holder: AbsCommonOrderViewHolder, position: Int) {
        holder.onActionClickListener = listener
        holder.bindData(data[position])
    }

    override fun getItemCount() = data.size
}
