/*
 * Reuses RunHelpBuyActivity's form, its old-order lookup and its submit, but sends from as "song",
 * which also keeps the sender phone field visible. Its intent carries separate from/to address and
 * phone extras that fillFromIntent copies into the four matching fields. The parent still reads
 * xiaofei, again and order_id exactly as for buying.
 */
package com.dorronor.common.activity;

import android.content.Context;
import android.content.Intent;

import com.dorronor.waimai.R;

/** Errand "deliver for me": the same form as buying, with the sender's phone too. */
public class RunHelpDeloveryActivity extends RunHelpBuyActivity {
    public static Intent generateIntent(Context context, String fromAddr, String fromPhone, String toAddr, String toPhone,
                                        String xiaofei, boolean again, String orderId) {
        return new Intent(context, RunHelpDeloveryActivity.class).putExtra("from_addr", fromAddr).putExtra("from_phone", fromPhone)
                .putExtra("to_addr", toAddr).putExtra("to_phone", toPhone)
                .putExtra("xiaofei", xiaofei).putExtra("again", again).putExtra("order_id", orderId);
    }

    @Override
    protected String from() {
        return "song";
    }

    @Override
    protected void fillFromIntent() {
        set(R.id.et_from_addr, getIntent().getStringExtra("from_addr"));
        set(R.id.et_from_phone, getIntent().getStringExtra("from_phone"));
        set(R.id.et_to_addr, getIntent().getStringExtra("to_addr"));
        set(R.id.et_to_phone, getIntent().getStringExtra("to_phone"));
    }
}
