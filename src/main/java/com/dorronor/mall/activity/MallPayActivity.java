package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Paying a mall order. Shell: issue 11 fills it. */
public class MallPayActivity extends AppCompatActivity {
    public static Intent buildIntent(Context context, String orderId, double amount, String endPayTime) {
        return new Intent(context, MallPayActivity.class).putExtra("order_id", orderId).putExtra("amount", amount)
                .putExtra("end_pay_time", endPayTime);
    }
}
