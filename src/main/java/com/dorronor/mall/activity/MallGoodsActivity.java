/*
 * Shared template for the goods pages. onCreate takes the title and action text from the subclass,
 * wires back and the action button, then loads mall/product/detail for the product_id extra; the
 * status view handles loading and retry. show keeps the product in goods, fills the shared views
 * and asks the subclass for the large price and the figures line. Subclasses supply titleText,
 * figures, actionText and onAction, and may override price.
 */
package com.dorronor.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.MallGoodsBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.mall.widget.CountdownView;
import com.dorronor.mall.widget.MultiImageLayout;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;

/**
 * What the rush-buy, bargain and group goods pages share: the product of the extra product_id
 * with its photo, title, prices, the figures of its kind, its end time and its one action.
 */
public abstract class MallGoodsActivity extends AppCompatActivity {
    /**
     * Null until the first load succeeds. The action button ignores taps until then, so onAction
     * can count on it being set.
     */
    protected MallGoodsBean goods;
    private MultipleStatusView msv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_detail);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(titleText());
        ((TextView) findViewById(R.id.tv_action)).setText(actionText());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_action).setOnClickListener(v -> {
            if (goods != null) {
                onAction();
            }
        });
        msv = findViewById(R.id.msv_goods);
        msv.setOnRetryClickListener(v -> load());
        load();
    }

    protected String productId() {
        return getIntent().getStringExtra("product_id");
    }

    /**
     * Protected so a subclass can reload after its action, as the group page does after opening a
     * group.
     */
    protected void load() {
        MallRequest.post(this, "mall/product/detail", MallRequest.json("product_id", productId()),
                new GsonConvertForRx<BaseResponse<MallGoodsBean>>() {
                }, msv, this::show);
    }

    private void show(MallGoodsBean goods) {
        this.goods = goods;
        Utils.LoadStrPicture(this, goods.photo, findViewById(R.id.iv_photo));
        ((TextView) findViewById(R.id.tv_goods_title)).setText(goods.title);
        ((TextView) findViewById(R.id.tv_goods_price)).setText(CommonUtilsKt.moneyFormat(price(goods)));
        ((TextView) findViewById(R.id.tv_max_price)).setText(CommonUtilsKt.moneyFormat(goods.max_price));
        ((TextView) findViewById(R.id.tv_figures)).setText(figures(goods));
        ((MultiImageLayout) findViewById(R.id.mil_members)).setAdapter(goods.member, 5);
        // huodong_ltime comes in seconds and the countdown takes milliseconds. A value of 0 stays
        // 0.
        long end = Utils.parseLong(goods.huodong_ltime) * 1000;
        CountdownView countdown = findViewById(R.id.cv_end);
        // An end of 0 or less hides the countdown, though the deadline is still passed on.
        countdown.setVisibility(end > 0 ? View.VISIBLE : View.GONE);
        countdown.setDeadline(end);
    }

    /** The price shown large: the activity price. */
    protected String price(MallGoodsBean goods) {
        return goods.huodong_price;
    }

    protected abstract int titleText();

    protected abstract String figures(MallGoodsBean goods);

    protected abstract int actionText();

    protected abstract void onAction();
}
