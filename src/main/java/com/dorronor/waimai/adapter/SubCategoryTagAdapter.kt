/*
 * Holds the list it was built with and changes it in place, so clearData and addData alter what
 * the tag layout draws. setSelectPosition only stores the index; a tag shows as selected when its
 * view is next made.
 */
package com.dorronor.waimai.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorronor.waimai.R
import com.dorronor.waimai.model.CateNodeInfo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/** The sub-categories as tags of the open panel; the selected one is drawn selected. */
class SubCategoryTagAdapter(private val list: ArrayList<CateNodeInfo>) : TagAdapter<CateNodeInfo>(list) {
    private var selected = 0

    fun setSelectPosition(position: Int) {
        selected = position
    }

    fun clearData() = list.clear()

    fun addData(data: ArrayList<CateNodeInfo>) = list.addAll(data)

    override fun getView(parent: FlowLayout, position: Int, t: CateNodeInfo): View =
        (LayoutInflater.from(parent.context).inflate(R.layout.list_item_sub_category, parent, false) as TextView).apply {
            text = t.title
            // The look follows this index only, not the flow layout's own selection state.
            isSelected = position == selected
        }
}
