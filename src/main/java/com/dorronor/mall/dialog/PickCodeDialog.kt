/*
 * Shows a self-pickup order in a dialog without a title: the goods and count, the pickup point,
 * the pick code, the picked or waiting state and the pickup deadline. It also shows the code as a
 * QR image unless the goods are already picked or there is no code.
 */
package com.dorronor.mall.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.utils.timeFormat
import com.dorronor.waimai.R
import com.uuzuche.lib_zxing.activity.CodeUtils

/** A self-pickup order's code with its QR code, the goods, the pickup point and the last pickup time. */
class PickCodeDialog(context: Context, info: PickCodeInfo) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_pick_code)
        // For example, a product "Tea" with number 2 reads "Tea x2".
        findViewById<TextView>(R.id.tv_pick_goods).text = "${info.productName} x${info.number}"
        findViewById<TextView>(R.id.tv_pick_stock).text = info.stockName
        findViewById<TextView>(R.id.tv_pick_code).text = info.pickCode
        findViewById<TextView>(R.id.tv_pick_state).setText(if (info.picked) R.string.已取货 else R.string.待取货)
        // pickEndTime is formatted with the pattern "yyyy-MM-dd HH:mm" and placed in the deadline
        // string.
        findViewById<TextView>(R.id.tv_pick_time).text = context.getString(R.string.取货截止fm, info.pickEndTime.timeFormat("yyyy-MM-dd HH:mm", false))
        val qr = findViewById<ImageView>(R.id.iv_pick_qr)
        // The QR image is hidden once the goods are picked, or when the code is null or empty.
        // Otherwise a 400 × 400 pixel QR bitmap is drawn with no logo.
        if (info.picked || info.pickCode.isNullOrEmpty()) qr.visibility = View.GONE
        else qr.setImageBitmap(CodeUtils.createImage(info.pickCode, 400, 400, null))
        findViewById<View>(R.id.iv_pick_close).setOnClickListener { dismiss() }
    }
}
