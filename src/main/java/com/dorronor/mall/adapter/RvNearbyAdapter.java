/*
 * Reuses the nearby takeaway shop list adapter for the home recommended shops. It also offers a
 * helper that draws a delivery tag's rounded, coloured outline.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dorronor.waimai.adapter.NewBusinessAdapter;
import com.dorronor.waimai.overlay.PeiTypeBean;

/** The recommended takeaway shops of the home page, drawn as the nearby shop list; youhui is its style. */
public class RvNearbyAdapter extends NewBusinessAdapter {
    public RvNearbyAdapter(Context context, String youhui) {
        // youhui is passed straight on to NewBusinessAdapter.
        super(context, youhui);
    }

    /** The delivery tag's frame: a rounded outline in the delivery type's colour. */
    public static Drawable buildDrawable(PeiTypeBean peiType, Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Sizes are in dp, converted by screen density. For example, density 3 gives a 6-pixel
        // corner radius.
        float density = context.getResources().getDisplayMetrics().density;
        drawable.setCornerRadius(2 * density);
        // The stroke is at least one pixel. For example, density 0.75 casts to 0 and is raised to
        // 1. getColor must return hex digits without "#", such as "ff6600", or parseColor throws.
        drawable.setStroke(Math.max(1, (int) density), Color.parseColor("#" + peiType.getColor()));
        return drawable;
    }
}
