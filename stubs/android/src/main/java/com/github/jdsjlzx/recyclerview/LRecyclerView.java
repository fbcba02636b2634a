// Stands in for LRecyclerView (com.github.jdsjlzx): a RecyclerView with pull-to-refresh. Pulling
// the list down from its top and letting go, or refresh(), calls the refresh listener once;
// refreshComplete() ends that refresh. It draws no refresh header or loading footer, so the
// colour, hint and progress-style setters are kept as no-ops.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Scrolls to the top and refreshes, unless a refresh is running. */
    public void refresh() {
        if (refreshing) return;
        refreshing = true;
        scrollToPosition(0);
        if (refreshListener != null) refreshListener.onRefresh();
    }

    /**
     * pageSize is ignored here; the library keeps it for its load-more paging.
     */
    public void refreshComplete(int pageSize) {
        refreshing = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || downY < 0) downY = canScrollVertically(-1) ? -1 : e.getY();
        if (action == MotionEvent.ACTION_UP && downY >= 0
                && e.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) downY = -1;
        return super.onTouchEvent(e);
    }
}
