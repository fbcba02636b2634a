/*
 * Fills the MallGoodsActivity hooks for a bargain product. The large price is the plain price, not
 * the activity price. The figures line shows huodong_price as the floor the bargain can reach. The
 * action asks mall/bargain/start to begin a bargain on this product and opens
 * BargainDetailsActivity with the returned bargain_id. The request passes null where the other
 * pages pass a status view.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.mall.model.MallGoodsBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;

/** A bargain goods page: the current price and the floor; starting a bargain shows its progress. */
public class BargainGoodsDetailsActivity extends MallGoodsActivity {
    public static Intent buildIntent(Context context, String productId) {
        return new Intent(context, BargainGoodsDetailsActivity.class).putExtra("product_id", productId);
    }

    @Override
    protected int titleText() {
        return R.string.mall_goods_bargain;
    }

    @Override
    protected String price(MallGoodsBean goods) {
        // Overrides the base, which shows huodong_price here; on this page that value is shown as
        // the floor instead.
        return goods.price;
    }

    @Override
    protected String figures(MallGoodsBean goods) {
        return getString(R.string.mall_goods_floor, CommonUtilsKt.moneyFormat(goods.huodong_price));
    }

    @Override
    protected int actionText() {
        return R.string.mall_goods_start_bargain;
    }

    @Override
    protected void onAction() {
        // The base calls onAction only after a product has loaded, so productId() refers to the
        // product shown.
        MallRequest.post(this, "mall/bargain/start", MallRequest.json("product_id", productId()),
                new GsonConvertForRx<BaseResponse<MallGoodsBean.OrderBean>>() {
                }, null, bargain -> startActivity(BargainDetailsActivity.buildIntent(this, bargain.bargain_id)));
    }
}
