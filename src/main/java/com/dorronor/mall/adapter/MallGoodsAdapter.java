/*
 * Binds mall goods rows with a photo, title, activity price and maximum price. A tap opens the
 * detail page that matches the item's true_type, and goodsIntent does that mapping for other
 * callers too.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.activity.BargainGoodsDetailsActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity;
import com.dorronor.mall.model.HpRecommendBean;
import com.dorronor.waimai.R;

/** Mall goods rows (a shop's goods, search results); a tap opens the goods page of the row's kind. */
public class MallGoodsAdapter extends BaseRvAdapter<HpRecommendBean.ItemsBean> {
    public MallGoodsAdapter(Context context) {
        super(context);
    }

    /** The goods page by true_type, as the mall cards route: 2 bargain, 3 group, else rush-buy. */
    public static Intent goodsIntent(Context context, HpRecommendBean.ItemsBean item) {
        // For example, true_type "3" opens PintuanGoodsDetailsActivity. Any value other than "2"
        // or "3" falls to the rush-buy page.
        switch (item.true_type) {
            case "2":
                return BargainGoodsDetailsActivity.buildIntent(context, item.product_id);
            case "3":
                return PintuanGoodsDetailsActivity.buildIntent(context, item.product_id);
            default:
                return QiangGouGoodsDetailActivity.buildIntent(context, item.product_id);
        }
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.mall_item_goods;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        HpRecommendBean.ItemsBean item = data.get(position);
        Utils.LoadStrPicture(context, item.photo, holder.getView(R.id.iv_photo));
        holder.setText(item.title, R.id.tv_goods_title);
        // Both prices are strings formatted by moneyFormat: huodong_price goes in the price slot
        // and max_price in the max-price slot.
        holder.setText(CommonUtilsKt.moneyFormat(item.huodong_price), R.id.tv_goods_price);
        holder.setText(CommonUtilsKt.moneyFormat(item.max_price), R.id.tv_max_price);
        // The intent is built when the tap happens, from the item captured at bind time.
        holder.itemView.setOnClickListener(v -> context.startActivity(goodsIntent(context, item)));
    }
}
