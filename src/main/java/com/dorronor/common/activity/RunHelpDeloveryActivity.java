package com.dorronor.common.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Errand "deliver for me", also ordered again from an old order. Shell: issue 10 fills it. */
public class RunHelpDeloveryActivity extends AppCompatActivity {
    public static Intent generateIntent(Context context, String fromAddr, String fromPhone, String toAddr, String toPhone,
                                        String xiaofei, boolean again, String orderId) {
        return new Intent(context, RunHelpDeloveryActivity.class).putExtra("from_addr", fromAddr).putExtra("from_phone", fromPhone)
                .putExtra("to_addr", toAddr).putExtra("to_phone", toPhone)
                .putExtra("xiaofei", xiaofei).putExtra("again", again).putExtra("order_id", orderId);
    }
}
