/*
 * Opens the goods detail screen when a recommended product is tapped. It builds the intent from
 * the entity's product_id and starts it from the parent view's context; position is ignored.
 */
package com.dorronor.mall.utils

import android.view.ViewGroup
import com.dorronor.common.listener.BaseListener
import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.waimai.activity.GoodsDetailActivity

class RecommendProductItemClickListener(
    private val parent: ViewGroup
) : BaseListener<Data_WaiMai_ShopDetail.DetailEntity> {

    override fun onItemClick(position: Int, entity: Data_WaiMai_ShopDetail.DetailEntity) {
        parent.context.startActivity(
            GoodsDetailActivity.buildIntent(parent.context, entity.product_id)
        )
    }

}
