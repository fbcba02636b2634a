/*
 * Binds MessageBean items into message rows showing title, content, an unread dot and a formatted
 * time, and forwards row clicks with the bound position and item to the base adapter's listener.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.model.MessageBean
import com.shidouyx.waimai.R

import java.util.Date

class MessageAdapter(context: Context) : BaseRvAdapter<MessageBean>(context) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.getView<TextView>(R.id.tvTitle).text = item.title
        holder.getView<TextView>(R.id.tvMessage).text = item.content
        // The dot is hidden only when is_read equals the string "1"; any other value, null
        // included, shows it.
        holder.getView<View>(com.dorronor.waimai.R.id.vPoint).visibility = if ("1" == item.is_read) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
        // dateline is a unix timestamp in seconds
        item.dateline?.let {
            // Empty or non-numeric values are skipped, so tvTime keeps whatever text it already
            // had; "1700000000" passes, "abc" does not.
            if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                // Seconds are multiplied by 1000 because Date takes milliseconds.
                val date = Date(it.toLong().times(1000))
                val time = Utils.formatTime(date, "yyyy-MM-dd HH:mm")
                holder.getView<TextView>(R.id.tvTime).text = time
            }

        }

    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return com.dorronor.waimai.R.layout.list_item_message_layout
    }
}
