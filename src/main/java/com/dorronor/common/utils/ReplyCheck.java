/*
 * Judges a BaseResponse for the order screens.
 */
package com.dorronor.common.utils;

import android.app.Activity;

/** The order screens' check of a backend reply. */
public class ReplyCheck {
    /** True for a reply without error; otherwise its message is shown, and an expired login goes to the login. */
    public static boolean ok(Activity activity, BaseResponse<?> data) {
        if (data != null && data.error == 0) {
            return true;
        }
        // A null reply simply gives false. Otherwise the message is toasted and the code passed
        // on: 101 logs out and opens the login screen, while e.g. error 1 only toasts.
        if (data != null) {
            ToastUtil.show(data.message);
            Utils.exit(activity, String.valueOf(data.error));
        }
        return false;
    }
}
