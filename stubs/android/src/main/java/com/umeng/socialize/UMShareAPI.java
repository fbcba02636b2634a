// Stands in for UMeng's UMShareAPI (sign-in with WeChat). There is no WeChat app here: the
// account comes from the Java system property waimai.wechat.account, "openid,unionid,name" (the
// name may hold commas). An authorisation calls onStart at once, then on the main thread
// onComplete with the map {openid, unionid, name} when the property is set, else onError as for
// an uninstalled WeChat.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final String ACCOUNT_PROPERTY = "waimai.wechat.account";
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, 2, listener);
    }

    private static void auth(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        String[] account = platform == SHARE_MEDIA.WEIXIN ? account() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                listener.onError(platform, action, new IllegalStateException("2008: " + platform + " is not installed"));
                return;
            }
            // Only openid, unionid and name are filled here; UMeng's result map also carries keys
            // such as uid, gender and iconurl.
            Map<String, String> data = new HashMap<>();
            data.put("openid", account[0]);
            data.put("unionid", account[1]);
            data.put("name", account[2]);
            listener.onComplete(platform, action, data);
        });
    }

    private static String[] account() {
        String value = System.getProperty(ACCOUNT_PROPERTY, "");
        String[] parts = value.split(",", 3);
        return parts.length == 3 ? parts : null;
    }
}
