/*
 * Shows a rush-buy goods page by filling in the hooks of the shared goods page: the title, a
 * stock-left figure and a buy-now button. Pressing the button creates an order on the server and
 * then opens the pay page for it.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.MallGoodsBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;

/** A rush-buy goods page: stock left and end time; ordering goes to pay. */
public class QiangGouGoodsDetailActivity extends MallGoodsActivity {
    /**
     * Other pages open this one through this intent, with the goods id in the "product_id" extra.
     */
    public static Intent buildIntent(Context context, String productId) {
        return new Intent(context, QiangGouGoodsDetailActivity.class).putExtra("product_id", productId);
    }

    @Override
    protected int titleText() {
        return R.string.mall_goods_qianggou;
    }

    @Override
    protected String figures(MallGoodsBean goods) {
        // The figure line is the formatted stock string, filled with huodong_stock from the loaded
        // goods.
        return getString(R.string.mall_goods_stock, goods.huodong_stock);
    }

    @Override
    protected int actionText() {
        return R.string.mall_goods_buy_now;
    }

    @Override
    protected void onAction() {
        // Posts a JSON body holding only product_id. The success lambda gets the order bean that
        // GsonConvertForRx parsed from the response.
        MallRequest.post(this, "mall/order/create", MallRequest.json("product_id", productId()),
                new GsonConvertForRx<BaseResponse<MallGoodsBean.OrderBean>>() {
                }, null, order -> {
                    // The order's amount arrives as a string, so Utils.parseDouble converts it
                    // before it goes to the pay page with the order id and the pay deadline.
                    startActivity(MallPayActivity.buildIntent(this, order.order_id, Utils.parseDouble(order.amount), order.end_pay_time));
                    // load() runs after the pay page has started, so this page fetches its data
                    // again while it sits beneath the pay page.
                    load();
                });
    }
}
