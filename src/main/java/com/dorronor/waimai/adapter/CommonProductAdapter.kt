/*
 * Generic list adapter whose row layout comes from the constructor. Filling each row is left to
 * the caller's bindDataHelper lambda, and a tap on the row forwards its position and item to
 * listener.
 */
package com.dorronor.waimai.adapter

import android.content.Context

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder

class CommonProductAdapter<T>(context: Context, private val layoutId: Int) : BaseRvAdapter<T>(context) {
    var bindDataHelper: ((BaseViewHolder, T, Int) -> Unit)? = null
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        // While bindDataHelper is null, rows stay unfilled but still respond to clicks.
        bindDataHelper?.invoke(holder, item, position)
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return layoutId
    }

}
