/*
 * Fills the MallGoodsActivity hooks for a group-buy product and keeps the base's activity price as
 * the large price. The figures line formats pintuan_num together with the number of member
 * entries. The action opens a group through mall/pintuan/open, starts PindanDetailActivity with
 * the returned order_id, and reloads this page's product details.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.mall.model.MallGoodsBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;

/** A group-buy goods page: group size and the members of its open groups; opening a group shows its poster. */
public class PintuanGoodsDetailsActivity extends MallGoodsActivity {
    public static Intent buildIntent(Context context, String productId) {
        return new Intent(context, PintuanGoodsDetailsActivity.class).putExtra("product_id", productId);
    }

    @Override
    protected int titleText() {
        return R.string.mall_goods_pintuan;
    }

    @Override
    protected String figures(MallGoodsBean goods) {
        // For example, a pintuan_num of "3" with two member entries fills the string's two slots
        // with "3" and 2.
        return getString(R.string.mall_goods_group, goods.pintuan_num, goods.member.size());
    }

    @Override
    protected int actionText() {
        return R.string.mall_goods_open_group;
    }

    @Override
    protected void onAction() {
        MallRequest.post(this, "mall/pintuan/open", MallRequest.json("product_id", productId()),
                new GsonConvertForRx<BaseResponse<MallGoodsBean.OrderBean>>() {
                }, null, order -> {
                    startActivity(PindanDetailActivity.buildIntent(this, order.order_id));
                    // load is protected in the base class for this call; it refreshes the product
                    // behind the poster screen that has just been started.
                    load();
                });
    }
}
