// Stands in for LRecyclerView's DividerDecoration: a gap of the given height and colour below
// each item of a vertical list.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    private DividerDecoration(int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(int dimenRes) {
            height = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(height, color);
        }
    }
}
