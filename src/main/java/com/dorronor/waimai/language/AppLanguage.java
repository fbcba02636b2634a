/*
 * Switches the app's display language and remembers the choice under two separate stored keys.
 * setLanguage(Context, String) maps "cn" or "en" to a Locale, applies it through
 * setLanguage(Context, Locale) and saves the code in Hawk under LANG_TYPE, which isSetting and
 * getLangType read back. The first dialog appears only while nothing is stored under that key. The
 * second dialog instead reads and writes an int under "my_select_language" using LanguageType
 * constants, and applies the locale through LanguageUtils.
 */
package com.dorronor.waimai.language;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.LanguageUtils;
import com.dorronor.waimai.activity.MainActivity;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

public class AppLanguage {

    public static final String LANG_TYPE = "lang_type";
    public static final String LANG_ENGLISH = "en";
    public static final String LANG_CHINESE = "cn";

    public static void setLanguage(Context context, String lngType) {
        // Any other code changes nothing and stores nothing.
        switch (lngType) {
            case LANG_CHINESE:
                setLanguage(context, Locale.CHINA);
                Hawk.put(LANG_TYPE, LANG_CHINESE);
                break;
            case LANG_ENGLISH:
                setLanguage(context, new Locale(LANG_ENGLISH, ""));
                Hawk.put(LANG_TYPE, LANG_ENGLISH);
                break;
            default:
                break;
        }
    }

    public interface OnSetLanguageListener {
        void onSetting(String lngType);
    }

    /**
     * Rewrites the current Resources configuration in place, including layout direction, so
     * strings loaded afterwards use the new locale.
     */
    public static void setLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, dm);
    }

    public static void showLanguageSetting(Context context) {
        // Shown only until the user has picked once, because storing LANG_TYPE makes later calls
        // return at once.
        if (isSetting()) {
            return;
        }
        final String[] language = {"中文", "English"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // -1 leaves no row checked, and the dialog cannot be cancelled, so the user must choose.
        builder.setSingleChoiceItems(language, -1, (dialog, which) -> {
            switch (which) {
                case 0:
                    AppLanguage.setLanguage(context, LANG_CHINESE);
                    break;
                case 1:
                    AppLanguage.setLanguage(context, LANG_ENGLISH);
                    break;
            }
            dialog.dismiss();
        }).setCancelable(false).show();
    }

    /**
     * 多语言选择
     *
     * @param context
     * @param cancelable
     */
    public static void showLanguageSetting(Context context, boolean cancelable, OnSetLanguageListener onSetLanguageListener) {
        final String[] language = {"中文简体", "English"};
        int selectPosition = 0;
        // Any exception while reading the stored value leaves row 0 preselected.
        try {
            int myLanguageType = Hawk.get("my_select_language", LanguageType.LANGUAGE_CHINESE_SIMPLIFIED);
            switch (myLanguageType) {
                case LanguageType.LANGUAGE_EN:
                    selectPosition = 1;
                    break;
                case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                    selectPosition = 0;
                    break;
                default:
                    selectPosition = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Row 0 applies Locale.SIMPLIFIED_CHINESE and stores LANGUAGE_CHINESE_SIMPLIFIED. Row 1
        // applies Locale.US and stores LANGUAGE_EN.
        builder.setSingleChoiceItems(language, selectPosition, (dialog, which) -> {
            switch (which) {
                case 0:
                    LanguageUtils.applyLanguage(Locale.SIMPLIFIED_CHINESE, MainActivity.class);
                    Hawk.put("my_select_language", LanguageType.LANGUAGE_CHINESE_SIMPLIFIED);
                    break;
                case 1:
                    LanguageUtils.applyLanguage(Locale.US, MainActivity.class);
                    Hawk.put("my_select_language", LanguageType.LANGUAGE_EN);
                    break;
            }
            dialog.dismiss();
        }).setCancelable(cancelable).show();
    }

    /**
     * True when any non-empty code is stored under LANG_TYPE, even one other than "cn" or "en".
     */
    public static boolean isSetting() {
        String value = Hawk.get(LANG_TYPE, "");
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return true;
    }

    public static LangType getLangType() {
        String value = Hawk.get(LANG_TYPE, "");
        // default shares the CHINESE branch, so an empty or unknown value, such as nothing stored
        // yet, gives CHINESE.
        switch (value) {
            default:
            case LANG_CHINESE:
                return LangType.CHINESE;
            case LANG_ENGLISH:
                return LangType.ENGLISH;
        }
    }


    public enum LangType {
        CHINESE,
        ENGLISH
    }

}
