/*
 * Keeps at most one non-cancelable loading dialog per activity in a weak map, so a destroyed
 * activity's entry can be collected.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

/** One loading dialog per screen. */
public class ProgressDialogUtil {
    private static final WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void showProgressDialog(Context context) {
        // Non-Activity and finishing contexts are skipped, and a second show for the same activity
        // is ignored. So with two requests, the first reply's dismiss removes the dialog while the
        // second request is still running.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || dialogs.containsKey(context)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(context, dialog);
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
