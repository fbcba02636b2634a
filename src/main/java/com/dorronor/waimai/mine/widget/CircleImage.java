/*
 * Clips drawing to a circle centred in the view whose radius is half the shorter side. A 100×60
 * view gets radius 30 around (50, 30). One Path is reset and reused on each draw instead of
 * allocating a new one.
 */
package com.dorronor.waimai.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image cut to the largest circle that fits (the avatar). */
public class CircleImage extends AppCompatImageView {
    private final Path circle = new Path();

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw, so only the image is cut. A background drawn before
        // onDraw is not clipped.
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
