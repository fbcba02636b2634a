package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Checkout of the selected cart lines. Shell: issue 8 fills it. */
public class ConfirmOrderActivity extends AppCompatActivity {
    public static Intent buindIntentForMultiPerson(Context context, String productList, String shopId, String peiType, int type, boolean multiPerson) {
        return new Intent(context, ConfirmOrderActivity.class).putExtra("products", productList).putExtra("shop_id", shopId)
                .putExtra("pei_type", peiType).putExtra("type", type).putExtra("multi_person", multiPerson);
    }
}
