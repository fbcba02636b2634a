/*
 * Reads display metrics and the status bar height, and pads a view so its content clears a status
 * bar drawn over it.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenUtils {
    public static DisplayMetrics getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name. A missing resource gives id 0 and a height of 0,
        // and the padding is then left unchanged.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Moves view's content below the status bar that the screen draws under. */
    public static void setPaddingHeight(Context context, View view) {
        // This adds to the existing top padding rather than replacing it, so two calls on one view
        // add the bar height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Same as setPaddingHeight, for a title bar drawn under the status bar. */
    public static void setImmersive(Context context, View view) {
        setPaddingHeight(context, view);
    }
}
