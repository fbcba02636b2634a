package com.dorronor.common.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Evaluating an errand order. Shell: issue 10 fills it. */
public class RunOrderEvaluationActivity extends AppCompatActivity {
    public static void startActivity(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, RunOrderEvaluationActivity.class).putExtra("order_id", orderId));
    }
}
