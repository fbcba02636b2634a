/*
 * Loads the bargain named by the bargain_id extra through MallRequest. The status view handles
 * loading and errors, and its retry loads again. show then fills the page. The progress text and
 * bar are derived from three prices parsed with Utils.parseDouble: max_price as the start, price
 * as the current value and min_price as the floor.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.MallGoodsBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.mall.widget.CountdownView;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;

import butterknife.ButterKnife;

/** A bargain in progress (extra bargain_id): how far its price has come down towards the floor. */
public class BargainDetailsActivity extends AppCompatActivity {
    MultipleStatusView msvMultiple;

    public static Intent buildIntent(Context context, String bargainId) {
        return new Intent(context, BargainDetailsActivity.class).putExtra("bargain_id", bargainId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_bargain_details);
        ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Retry repeats the same request; show overwrites every view, so a second success needs no
        // clearing.
        msvMultiple.setOnRetryClickListener(v -> load());
        load();
    }

    private void load() {
        MallRequest.post(this, "mall/bargain/detail", MallRequest.json("bargain_id", getIntent().getStringExtra("bargain_id")),
                new GsonConvertForRx<BaseResponse<MallGoodsBean.BargainBean>>() {
                }, msvMultiple, this::show);
    }

    private void show(MallGoodsBean.BargainBean bargain) {
        // The current price and the floor are formatted by moneyFormat into their string resources
        // before the derived figures.
        Utils.LoadStrPicture(this, bargain.photo, findViewById(R.id.iv_photo));
        ((TextView) findViewById(R.id.tv_goods_title)).setText(bargain.title);
        ((TextView) findViewById(R.id.tv_goods_price)).setText(getString(R.string.mall_goods_current_price, CommonUtilsKt.moneyFormat(bargain.price)));
        ((TextView) findViewById(R.id.tv_figures)).setText(getString(R.string.mall_goods_floor, CommonUtilsKt.moneyFormat(bargain.min_price)));
        // The amount already cut, from start to current: with max_price 100 and price 70, cut is
        // 30.
        double cut = Utils.parseDouble(bargain.max_price) - Utils.parseDouble(bargain.price);
        // The amount still to go down to the floor: with price 70 and min_price 50, left is 20.
        double left = Utils.parseDouble(bargain.price) - Utils.parseDouble(bargain.min_price);
        ((TextView) findViewById(R.id.tv_bargain_progress)).setText(getString(R.string.mall_goods_bargain_progress,
                CommonUtilsKt.moneyFormat(cut), CommonUtilsKt.moneyFormat(left)));
        ((ProgressBar) findViewById(R.id.pb_bargain)).setProgress((int) Math.round(100 * cut / (cut + left)));
        ((CountdownView) findViewById(R.id.cv_end)).setDeadline(Utils.parseLong(bargain.ltime) * 1000);
    }
}
