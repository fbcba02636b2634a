/*
 * Builds a context whose resources use English or simplified Chinese, for a component to return
 * from attachBaseContext.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class AppLanguageUtil {
    /** lang is Api.LANG: "en" gives English, anything else simplified Chinese. */
    public static Context attachBaseContext(Context context, String lang) {
        // Any value but exactly "en", null and "EN" included, picks simplified Chinese.
        Locale locale = "en".equals(lang) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        // This also changes the process-wide default, so locale-sensitive formatting elsewhere
        // follows the app language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
