/*
 * Opens the goods detail screen when a rush-buy product is tapped. It passes the bean's product_id
 * and starts from the parent view's context; position is ignored.
 */
package com.dorronor.mall.utils

import android.view.ViewGroup
import com.dorronor.common.listener.BaseListener
import com.dorronor.waimai.activity.GoodsDetailActivity
import com.dorronor.waimai.model.RushProductInfoBean

class RushBuyProductClickListener(
    private val parent: ViewGroup
) : BaseListener<RushProductInfoBean> {

    override fun onItemClick(position: Int, bean: RushProductInfoBean) {
        parent.context.startActivity(GoodsDetailActivity.buildIntent(parent.context, bean.product_id))
    }

}
