/*
 * Keeps the index of one selected sub-category and redraws the bar whenever it changes. A tap
 * selects without scrolling and tells the listener. setAndGetSelectPositionByCate selects from
 * outside and scrolls the bar to it.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.waimai.R
import com.dorronor.waimai.model.CateNodeInfo

/** The horizontal bar of a category page's sub-categories; one of them is shown selected. */
class SubCategoryAdapter(context: Context, private val recyclerView: RecyclerView) : BaseRvAdapter<CateNodeInfo>(context) {
    /**
     * Starts at 0, so the first sub-category shows as selected before any choice is made.
     */
    private var selected = 0

    fun setSelectPosition(position: Int, scroll: Boolean) {
        selected = position
        // Redraws every item so the old selection is cleared along with the new one being drawn.
        notifyDataSetChanged()
        if (scroll) recyclerView.smoothScrollToPosition(position)
    }

    /** Selects the sub-category and returns its position, -1 when it is not in the bar. */
    fun setAndGetSelectPositionByCate(cate: CateNodeInfo): Int {
        // indexOf matches by equals, so the category must be equal to an entry of the bar.
        val index = data.indexOf(cate)
        if (index >= 0) setSelectPosition(index, true)
        return index
    }

    fun getItem(position: Int): CateNodeInfo? = data.getOrNull(position)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.setText(item.title, R.id.tv_name)
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            // No scroll, because a tapped item is already on screen.
            setSelectPosition(position, false)
            listener?.onItemClick(position, item)
        }
    }

    override fun getLayoutResourceId(viewType: Int) = R.layout.list_item_sub_category
}
