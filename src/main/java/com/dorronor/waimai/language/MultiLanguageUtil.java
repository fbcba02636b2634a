/*
 * Picks the language code for a context. It is "en" only when Hawk is built and the stored choice
 * is LANGUAGE_EN. Anything else, including an unbuilt Hawk, gives "cn".
 */
package com.dorronor.waimai.language;

import android.content.Context;

import com.dorronor.waimai.utils.AppLanguageUtil;
import com.orhanobut.hawk.Hawk;

public class MultiLanguageUtil {
    /** Wraps the context in the language stored under "my_select_language". */
    public static Context attachBaseContext(Context context) {
        String lang = Hawk.isBuilt() && Hawk.get("my_select_language", LanguageType.LANGUAGE_CHINESE_SIMPLIFIED) == LanguageType.LANGUAGE_EN ? "en" : "cn";
        return AppLanguageUtil.attachBaseContext(context, lang);
    }
}
