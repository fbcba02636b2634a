/*
 * Shows short toasts through the application context, so no activity is needed; null or empty text
 * shows nothing.
 */
package com.dorronor.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.dorronor.waimai.MyApplication;

public class ToastUtil {
    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        show(MyApplication.getContext().getString(resId));
    }
}
