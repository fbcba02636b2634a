package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** A bargain goods page. Shell: issue 13 fills it. */
public class BargainGoodsDetailsActivity extends AppCompatActivity {
    public static Intent buildIntent(Context context, String productId) {
        return new Intent(context, BargainGoodsDetailsActivity.class).putExtra("product_id", productId);
    }
}
