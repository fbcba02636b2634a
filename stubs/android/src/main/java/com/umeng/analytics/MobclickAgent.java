// Stands in for UMeng's MobclickAgent (usage statistics): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Empty in this stub, unlike UMeng's, whose onResume and onPause time each session for
     * statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
