package com.dorronor.common.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** An errand order's detail. Shell: issue 10 fills it. */
public class RunOrderDetailsActivity extends AppCompatActivity {
    public static void startActivity(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, RunOrderDetailsActivity.class).putExtra("order_id", orderId));
    }
}
