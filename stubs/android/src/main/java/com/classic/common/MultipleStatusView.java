// Stands in for multiple-status-view's MultipleStatusView: a frame whose XML children are the
// content. showEmpty/showLoading/showError hide the content and show a status line instead;
// a click on the empty or error line calls the retry listener; showContent brings the content
// back.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    private final TextView status;
    private View.OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's emptyView, loadingView and errorView layout attributes; the
     * status is always this one TextView.
     */
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setOnClickListener(v -> {
            if (retryListener != null) retryListener.onClick(v);
        });
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(null, false);
    }

    public void showEmpty() {
        show("暂无数据", true);
    }

    public void showLoading() {
        show("加载中...", false);
    }

    public void showError() {
        show("加载失败，点击重试", true);
    }

    private void show(String text, boolean retry) {
        removeView(status);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(text == null ? VISIBLE : GONE);
        if (text == null) return;
        status.setText(text);
        status.setClickable(retry);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
