/*
 * Binds mine-page function entries as rows showing an icon and a title. The icon is loaded from
 * item.photo through loadImage, and the title is item.title. A tap hands the row's position and
 * item to listener.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.loadImage
import com.dorronor.waimai.R
import com.dorronor.waimai.model.MineFunctionBean

class FunctionAdapter(context: Context) : BaseRvAdapter<MineFunctionBean.Functions>(context) {


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val item = data[position]

        holder.getView<ImageView>(R.id.iv_icon).loadImage(item.photo)
        holder.getView<TextView>(R.id.tv_text).text = item.title
        // The position is captured at bind time, so it stays correct only while rows are rebound
        // after data changes.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {

        return R.layout.list_item_function_layout
    }
}
