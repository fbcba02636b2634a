package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Paying an order (extras MONEY, ORDER_ID, FROM, "countdownTime"). Shell: issue 11 fills it. */
public class ToPayNewActivity extends AppCompatActivity {
    public static final String MONEY = "money";
    public static final String ORDER_ID = "order_id";
    public static final String FROM = "from";
    public static final String TO_WAIMAI = "waimai";
    public static final String TO_PAOTUI = "paotui";

    public static void startActivity(Activity activity, String orderId, double money, String from) {
        activity.startActivity(new Intent(activity, ToPayNewActivity.class).putExtra(ORDER_ID, orderId).putExtra(MONEY, money).putExtra(FROM, from));
    }
}
