/*
 * Collects lenient parsing, date formatting, Glide image loading, login navigation, dialing and a
 * click throttle used across the app. The parsers never throw and fall back to 0.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.common.activity.Login2Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * One timestamp shared by every button. It starts at 0, so the first click is never fast.
     */
    private static long lastClickTime;

    public static int parseInt(String s) {
        try {
            // A decimal falls back to parseDouble and is truncated, so "12.7" gives 12. Null or
            // garbage gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return (int) parseDouble(s);
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return (long) parseDouble(s);
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A colour such as "#ff6600"; white when it does not parse. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    public static String formatTime(Date date, String pattern) {
        // Formats in the device's default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** dateline is in seconds. */
    public static String convertDate(long dateline, String pattern) {
        // Seconds times 1000 give milliseconds, so 90 becomes 90000. Unreadable text gives 0, the
        // epoch.
        return formatTime(new Date(dateline * 1000), pattern);
    }

    public static String convertDate(String dateline, String pattern) {
        return convertDate(parseLong(dateline), pattern);
    }

    public static void LoadStrPicture(Context context, String url, ImageView imageView) {
        // Glide ties the load to the context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    public static void LoadCircslPicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** The login screen (Login2Activity). */
    public static Intent getLoginIntent(Context context) {
        return new Intent(context, Login2Activity.class);
    }

    public static void GoLogin(Context context) {
        // Adds no FLAG_ACTIVITY_NEW_TASK, unlike JHRoute.route.
        context.startActivity(getLoginIntent(context));
    }

    /**
     * Error "101" means the login is missing or has expired: the stored login is cleared and the
     * login screen opens.
     */
    public static void exit(Activity activity, String errorCode) {
        // Codes arrive as strings, so callers pass String.valueOf(error). Any other code, or a
        // null activity, does nothing.
        if ("101".equals(errorCode) && activity != null) {
            Auth.logout();
            activity.startActivity(getLoginIntent(activity));
        }
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** True for a second click within half a second of the last one. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        // Updated even on a fast click, so in a run of clicks 400 ms apart, every click after the
        // first is fast.
        lastClickTime = now;
        return fast;
    }

}
