package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** A rush-buy goods page. Shell: issue 13 fills it. */
public class QiangGouGoodsDetailActivity extends AppCompatActivity {
    public static Intent buildIntent(Context context, String productId) {
        return new Intent(context, QiangGouGoodsDetailActivity.class).putExtra("product_id", productId);
    }
}
