/*
 * Reuses ToPayNewActivity for mall orders. buildIntent fills its ORDER_ID and MONEY extras, sets
 * FROM to mall, and adds countdownTime: endPayTime multiplied by 1000 to give milliseconds.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.activity.ToPayNewActivity;

/** Paying a mall order: the pay screen, with the order's pay-by time (endPayTime, in seconds). */
public class MallPayActivity extends ToPayNewActivity {
    public static Intent buildIntent(Context context, String orderId, double amount, String endPayTime) {
        return new Intent(context, MallPayActivity.class).putExtra(ORDER_ID, orderId).putExtra(MONEY, amount)
                .putExtra(FROM, "mall").putExtra("countdownTime", Utils.parseLong(endPayTime) * 1000);
    }
}
