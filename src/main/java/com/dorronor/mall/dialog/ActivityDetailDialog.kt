/*
 * Shows an activity's detail card in a dialog without a title. The caller builds the card's view,
 * and a share button sends the share info as plain text through the system chooser. Both the share
 * button and the close button dismiss the dialog.
 */
package com.dorronor.mall.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.dorronor.mall.web.pojo.WebShareInfoBean
import com.dorronor.waimai.R

/** An activity's card, built by the caller into the dialog, with a button that shares shareInfo. */
class ActivityDetailDialog(activity: Activity, contentBuilder: (ViewGroup) -> View, shareInfo: WebShareInfoBean?) : Dialog(activity) {
    init {
        // A window feature must be requested before setContentView, so this line has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_activity_detail)
        val content = findViewById<FrameLayout>(R.id.fl_activity_content)
        // The builder gets the FrameLayout as its parent so it can inflate with the right layout
        // params. Its view is then added to that frame.
        content.addView(contentBuilder(content))
        findViewById<View>(R.id.tv_activity_share).setOnClickListener {
            // Missing parts are left out, and the rest is joined by newlines. A null shareInfo
            // gives an empty text.
            val text = listOfNotNull(shareInfo?.title, shareInfo?.desc, shareInfo?.link).joinToString("\n")
            // Starting through the activity passed in, not through the dialog's context, opens the
            // chooser with a null title.
            activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            dismiss()
        }
        findViewById<View>(R.id.iv_activity_close).setOnClickListener { dismiss() }
    }
}
