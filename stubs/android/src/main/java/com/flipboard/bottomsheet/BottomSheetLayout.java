// Stands in for flipboard's BottomSheetLayout: a frame around the content (its XML children)
// that can show one sheet view at its bottom over a dimmed content; a tap on the dim part
// dismisses the sheet.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private final View dim;
    private View sheet;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim = new View(context);
        dim.setBackgroundColor(0x88000000);
        dim.setOnClickListener(v -> dismissSheet());
    }

    /**
     * Shows the sheet at once, with no slide-in animation or peeked state, unlike the library.
     */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        sheet = sheetView;
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (sheet == null) return;
        removeView(sheet);
        removeView(dim);
        sheet = null;
    }

    public boolean isSheetShowing() {
        return sheet != null;
    }
}
