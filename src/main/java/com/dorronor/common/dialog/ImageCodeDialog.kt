/*
 * Requests the image code as soon as the dialog is built, decodes the base64 text in the reply and
 * shows the PNG. Confirming with an empty or blank entry does nothing. Otherwise the dialog closes
 * first and then the trimmed code goes to the listener.
 */
package com.dorronor.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.waimai.R

/** Shows the image code that magic/img_code gives (a base64 PNG) and hands the typed code on. */
class ImageCodeDialog(context: Context) : Dialog(context) {
    private var listener: ((String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_image_code)
        HttpUtils.postUrlWithBaseResponse(context, "magic/img_code", null, false, object : OnRequestSuccess<BaseResponse<String>>() {
            override fun onSuccess(url: String?, data: BaseResponse<String>?) {
                // A missing reply or missing data returns early and leaves the image empty; text
                // that is not base64 makes Base64.decode throw IllegalArgumentException.
                val png = Base64.decode(data?.data ?: return, Base64.DEFAULT)
                findViewById<ImageView>(R.id.ivImageCode).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.size))
            }
        })
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val code = findViewById<EditText>(R.id.etImageCode).text.toString().trim()
            if (code.isNotEmpty()) {
                dismiss()
                listener?.invoke(code)
            }
        }
    }

    fun setOnConfirmClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
