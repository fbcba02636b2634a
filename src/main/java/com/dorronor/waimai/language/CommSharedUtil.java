/*
 * Wraps the private SharedPreferences file "app_info" as a single shared instance for reading and
 * writing ints, strings and booleans by key. Each put or remove commits with apply, which updates
 * the values in memory at once and writes them to disk in the background.
 */
package com.dorronor.waimai.language;

import android.content.Context;
import android.content.SharedPreferences;

public class CommSharedUtil {

    private static final String SHARED_PATH = "app_info";
    private SharedPreferences sharedPreferences;
    private static CommSharedUtil helper;

    private CommSharedUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * Created lazily on the first call, and the Context passed on later calls is ignored. The
     * check is not synchronized.
     */
    public static CommSharedUtil getInstance(Context context) {
        if (helper == null) {
            helper = new CommSharedUtil(context);
        }
        return helper;
    }

    /**
     * 保存数据
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return sharedPreferences.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
