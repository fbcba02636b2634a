/*
 * Binds an activity module's coupon pictures into rows whose root view is the image itself, and
 * opens each picture's advert link when it is tapped.
 */
package com.dorronor.mall.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.utils.openAdvLink
import com.dorronor.waimai.R

/** The coupon pictures of an activity module; a tap opens the coupon's link. */
class HpCouponAreaAdapter : CommonRecyclerAdapter<HpBannerBean.ContentBean?>(R.layout.mall_rv_item_coupon_area) {
    override fun onBindData(holder: CommonHolder, item: HpBannerBean.ContentBean?) {
        // The row root is cast to ImageView, so mall_rv_item_coupon_area must have an ImageView as
        // its root. A null item passes a null banner to Glide.
        Glide.with(holder.itemView.context).asBitmap().load(item?.banner).into(holder.itemView as ImageView)
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpBannerBean.ContentBean?) =
        openAdvLink(itemView.context, item?.advlink)
}
