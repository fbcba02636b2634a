// Stands in for MagicIndicator's LinePagerIndicator: a line along the bottom of the selected
// title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> bounds = new ArrayList<>();
    private float lineHeight;
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.RED);
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used in this stub, unlike MagicIndicator's LinePagerIndicator,
        // which picks a colour by position and blends between colours while scrolling.
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        bounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected < 0 || selected >= bounds.size()) return;
        Rect r = bounds.get(selected);
        canvas.drawRect(r.left, r.bottom - lineHeight, r.right, r.bottom, paint);
    }
}
