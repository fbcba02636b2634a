package com.dorronor.common.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Errand "buy for me", also ordered again from an old order. Shell: issue 10 fills it. */
public class RunHelpBuyActivity extends AppCompatActivity {
    public static Intent generateIntent(Context context, String buyAddr, String sendAddr, String xiaofei, boolean again, String orderId) {
        return new Intent(context, RunHelpBuyActivity.class).putExtra("buy_addr", buyAddr).putExtra("send_addr", sendAddr)
                .putExtra("xiaofei", xiaofei).putExtra("again", again).putExtra("order_id", orderId);
    }
}
