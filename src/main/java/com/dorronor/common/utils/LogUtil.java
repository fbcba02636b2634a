/*
 * Logs info and debug lines under the tag "waimai"; a null message logs as "null".
 */
package com.dorronor.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "waimai";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
