/*
 * Starts RushBuyActivity from the parent view's context on any click; the clicked view, which may
 * be null, is not read.
 */
package com.dorronor.mall.utils

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dorronor.waimai.activity.RushBuyActivity

class RushBuyClickListener(
    private val parent: ViewGroup
) : View.OnClickListener {

    override fun onClick(v: View?) {
        parent.context.startActivity(Intent(parent.context, RushBuyActivity::class.java))
    }

}
