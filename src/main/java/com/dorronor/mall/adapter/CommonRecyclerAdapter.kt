/*
 * Supplies a RecyclerView adapter that inflates one fixed layout per row and hands binding and
 * taps to two abstract hooks. Subclasses fill data and implement onBindData and onItemClicked; the
 * adapter itself only creates holders and counts rows.
 */
package com.dorronor.mall.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CommonHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** Rows inflated from layoutId, filled by onBindData; a tap on a row goes to onItemClicked. */
abstract class CommonRecyclerAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<CommonHolder>() {
    /**
     * Callers change this list directly. Nothing here calls notifyDataSetChanged, so whoever edits
     * it must do so.
     */
    val data: MutableList<T> = ArrayList()

    abstract fun onBindData(holder: CommonHolder, item: T)

    abstract fun onItemClicked(itemView: View, position: Int, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CommonHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: CommonHolder, position: Int) {
        val item = data[position]
        onBindData(holder, item)
        // The listener is set again on every bind because holders are recycled. The position is
        // read when the tap happens, while the item is the one captured at bind time.
        holder.itemView.setOnClickListener { onItemClicked(it, holder.adapterPosition, item) }
    }

    override fun getItemCount() = data.size
}
