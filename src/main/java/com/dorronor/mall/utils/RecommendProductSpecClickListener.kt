/*
 * When the spec button is tapped, opens a GuiGeDialog for the goods captured at construction,
 * passing a freshly constructed OrderingPersonBean along with it.
 */
package com.dorronor.mall.utils

import android.view.View
import com.dorronor.waimai.dialog.GuiGeDialog
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.OrderingPersonBean

class RecommendProductSpecClickListener(
    private val goods: Goods
) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = GuiGeDialog(v.context)
        dialog.setData(goods, OrderingPersonBean())
        dialog.show()
    }

}
