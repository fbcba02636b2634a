/*
 * Builds one row per item of the given packet into a vertical list at construction time,
 * formatting each amount with moneyFormat. The close text dismisses the dialog.
 */
package com.dorronor.waimai.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.dorronor.common.model.HongbaoData
import com.dorronor.common.utils.moneyFormat
import com.dorronor.waimai.R

/** The red packets just given to the user: amount, title and terms of each. */
class RedPacketDialog(context: Context, hongBao: HongbaoData.HongBao) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_red_packet)
        val list = findViewById<LinearLayout>(R.id.ll_packets)
        // A packet with no items gives an empty list.
        hongBao.items.forEach {
            // Inflated against the list without attaching, so the row gets the list's layout
            // params; addView then attaches it.
            val row = layoutInflater.inflate(R.layout.item_red_packet, list, false)
            row.findViewById<TextView>(R.id.tv_amount).text = moneyFormat(it.amount)
            row.findViewById<TextView>(R.id.tv_title).text = it.title
            row.findViewById<TextView>(R.id.tv_description).text = it.getDescription(context)
            list.addView(row)
        }
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
