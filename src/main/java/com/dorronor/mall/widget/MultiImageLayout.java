/*
 * setAdapter rebuilds the row on every call: it clears the children, then adds one 24 dp square
 * ImageView per picture. Each picture is loaded by Glide with a circle crop and overlaps the one
 * before it by a quarter of its width.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/** A row of at most max round pictures, such as the avatars of a group's members. */
public class MultiImageLayout extends LinearLayout {
    public MultiImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(List<?> images, int max) {
        removeAllViews();
        if (images == null) {
            return;
        }
        // Example: at density 3 the side is 72 px, and each picture after the first starts 18 px
        // over its neighbour.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // A max of zero or less, or an empty list, leaves the row empty, as does a null list after
        // the clear above.
        for (int i = 0; i < Math.min(max, images.size()); i++) {
            ImageView image = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginStart(i == 0 ? 0 : -size / 4);
            addView(image, params);
            // String.valueOf accepts any element type; its string form is what Glide loads.
            Glide.with(getContext()).load(String.valueOf(images.get(i))).apply(RequestOptions.circleCropTransform()).into(image);
        }
    }
}
