// Stands in for SmartRefreshLayout (com.scwang.smartrefresh 1.x): a vertical layout around one
// content view. Pulling the content down past its top (or up past its end) and letting go, or
// autoRefresh(), shows the header (footer) and calls the refresh (load-more) listener once;
// finishRefresh()/finishLoadMore() hide it again. The enable flags switch either way off.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final String[] HEADER = {"下拉可以刷新", "释放立即刷新", "正在刷新..."};
    private static final String[] FOOTER = {"上拉加载更多", "释放立即加载", "正在加载..."};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int slop;
    private final int trigger;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while the content is pulled down, -1 while pulled up, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ClassicsHeader h = null;
        ClassicsFooter f = null;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ClassicsFooter) f = (ClassicsFooter) v;
            else if (v instanceof ClassicsHeader) h = (ClassicsHeader) v;
            else content = v;
        }
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
        setRefreshHeader(h != null ? h : new ClassicsHeader(getContext()));
        setRefreshFooter(f != null ? f : new ClassicsFooter(getContext()));
    }

    /**
     * Takes only ClassicsHeader (and setRefreshFooter only ClassicsFooter), where the library
     * accepts any RefreshHeader or RefreshFooter.
     */
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader h) {
        removeView(header);
        removeView(h);
        header = h;
        addView(h, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        show(h, HEADER, refreshing ? 2 : -1);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter f) {
        removeView(footer);
        removeView(f);
        footer = f;
        addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        show(f, FOOTER, loading ? 2 : -1);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh unless refreshing is off or one is running; the listener runs next. */
    public boolean autoRefresh() {
        // No animation: the header appears at once, where the library slides it open before
        // refreshing.
        if (!enableRefresh || refreshing) return false;
        start(true);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Hides the header at once (finishLoadMore likewise the footer); the library first shows a
        // finished state and animates it closed.
        refreshing = false;
        show(header, HEADER, -1);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        show(footer, FOOTER, -1);
        return this;
    }

    private void start(boolean refresh) {
        if (refresh) refreshing = true;
        else loading = true;
        show(refresh ? header : footer, refresh ? HEADER : FOOTER, 2);
        handler.post(() -> {
            if (refresh && refreshing && refreshListener != null) refreshListener.onRefresh(this);
            if (!refresh && loading && loadMoreListener != null) loadMoreListener.onLoadMore(this);
        });
    }

    /** Shows texts[state] in the view, or hides it for state -1. */
    private static void show(TextView view, String[] texts, int state) {
        if (view == null) return;
        view.setVisibility(state < 0 ? GONE : VISIBLE);
        if (state >= 0) view.setText(texts[state]);
    }

    private boolean track(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && !refreshing && !loading) {
                    if (dy > slop && enableRefresh && !canScroll(-1)) pull = 1;
                    else if (dy < -slop && enableLoadMore && !canScroll(1)) pull = -1;
                }
                // Only the header or footer text changes while pulling; the content does not
                // follow the finger as in the library.
                if (pull != 0) show(pull > 0 ? header : footer, pull > 0 ? HEADER : FOOTER, Math.abs(dy) > trigger ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = pull != 0;
                // Load more starts only from a released pull-up; the library by default also
                // starts it when the content scrolls to its end.
                if (was && Math.abs(dy) > trigger && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    start(pull > 0);
                } else if (was) {
                    show(pull > 0 ? header : footer, HEADER, -1);
                }
                pull = 0;
                return was;
        }
        return pull != 0;
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }
}
