/*
 * A ViewFlipper that holds one single-line TextView per item and changes title every 3000 ms.
 * setData only stores the list; setViews must be called after it to rebuild the children. Each
 * click reads the listener field at tap time, so the listener may be set before or after setViews.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorronor.common.model.NewsInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Rolls the titles of its items, one at a time; a tap on the one shown reports it. */
public class UPMarqueeView extends ViewFlipper {
    public interface OnItemClickListener {
        void onItemClick(android.view.View view, NewsInfoBean item);
    }

    private List<NewsInfoBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setData(List<NewsInfoBean> items) {
        // A null list becomes an empty one, so a later setViews shows nothing instead of failing.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setViews() {
        // Drops the previous titles, so repeated setViews calls do not pile up children.
        removeAllViews();
        for (NewsInfoBean item : items) {
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setSingleLine();
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, item);
            });
            addView(title);
        }
        // With one title there is nothing to flip to, so flipping starts only from two items up.
        if (items.size() > 1) startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
