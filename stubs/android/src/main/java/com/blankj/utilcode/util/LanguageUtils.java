// Stands in for AndroidUtilCode 1.29's LanguageUtils.applyLanguage(Locale, Class): makes the
// locale the default and the application's, then starts the given activity afresh in a new task
// (clearing the old one) so the screens come back in that language.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LanguageUtils {
    /**
     * Unlike the library, this does not save the locale to preferences, so a new launch does not
     * restore it.
     */
    public static void applyLanguage(Locale locale, Class<? extends Activity> activityClz) {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Locale.setDefault(locale);
        Resources res = app.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        app.startActivity(new Intent(app, activityClz)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
