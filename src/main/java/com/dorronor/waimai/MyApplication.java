/*
 * Sets up app-wide state at start. It keeps the application context in a static field, readies
 * Hawk storage and LitePal, then copies the saved token and language choice into Api. Hawk must be
 * built before Hawk.get reads them, so the order in onCreate matters. getContext returns null
 * until onCreate has run.
 */
package com.dorronor.waimai;

import android.app.Application;
import android.content.Context;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.language.LanguageType;
import com.orhanobut.hawk.Hawk;

import org.litepal.LitePal;

public class MyApplication extends Application {
    public static String WX_APP_ID = "";
    public static String WX_APP_APPSECRET = "";
    /** The map service this build uses; screens compare it with Api.GAODE. */
    public static String MAP = Api.GOOGLE;
    /** Errand fee that a re-ordered errand starts with. */
    public static String runXiaoFei = "0";

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Hawk.init(this).build();
        LitePal.initialize(this);
        Api.TOKEN = Hawk.get("token", "");
        // Any saved choice other than English, or no choice at all, yields "cn".
        Api.LANG = Hawk.get("my_select_language", LanguageType.LANGUAGE_CHINESE_SIMPLIFIED) == LanguageType.LANGUAGE_EN ? "en" : "cn";
    }
}
