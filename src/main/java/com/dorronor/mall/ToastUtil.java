/*
 * Forwards toasts to the common ToastUtil. debugShow tests the debuggable flag in the
 * application's info at run time, so the same call shows its text in a debuggable build and stays
 * silent otherwise.
 */
package com.dorronor.mall;

import android.content.pm.ApplicationInfo;

import com.dorronor.waimai.MyApplication;

public class ToastUtil {
    public static void show(String text) {
        com.dorronor.common.utils.ToastUtil.show(text);
    }

    public static void show(int resId) {
        com.dorronor.common.utils.ToastUtil.show(resId);
    }

    /** Shown only in a debuggable build. */
    public static void debugShow(int resId) {
        if ((MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(resId);
        }
    }
}
