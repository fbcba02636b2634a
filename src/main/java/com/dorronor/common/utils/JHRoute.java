/*
 * Opens a link from the application context. FLAG_ACTIVITY_NEW_TASK is added because Android
 * requires it when starting an activity from outside one. The match is exact, so a null link goes
 * to WebActivity.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.content.Intent;

import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

/** Opens a function link: the app link "app://address" in its screen, any other link as a web page. */
public class JHRoute {
    public static void route(String link) {
        Context context = MyApplication.getContext();
        Intent intent = "app://address".equals(link) ? new Intent(context, ReceiveAddressActivity.class)
                : WebActivity.buildIntentWithoutFlag(context, link);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
