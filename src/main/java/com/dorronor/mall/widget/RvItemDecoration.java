/*
 * getItemOffsets adds the gap before every item except the first: on the left for horizontal
 * lists, on top otherwise. No space appears before the first item or after the last.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves space (in dp) between the items of a list; horizontal lists when horizontal is true. */
public class RvItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;

    public RvItemDecoration(Context context, int spaceDp, boolean horizontal) {
        // Converted once here and truncated; for example, 10 dp at density 2.625 is 26.25, kept as
        // 26 px.
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density);
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1); like the first item, it gets no
        // offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            if (horizontal) {
                outRect.left = space;
            } else {
                outRect.top = space;
            }
        }
    }
}
