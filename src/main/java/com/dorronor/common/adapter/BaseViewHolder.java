/*
 * Holds a RecyclerView item view and finds its child views by id, caching each one the first time
 * it is found so later lookups skip findViewById; the setText, setOnClickListener and
 * setVisibility helpers all reach their target through getView.
 */
package com.dorronor.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }


    /**
     * Returns the cached view for viewId, or finds it under itemView and caches it. A missing id
     * throws with the id as the message, and the cast is unchecked, so asking for the wrong T
     * fails with a ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            if (v == null) {
                throw new IllegalArgumentException("" + viewId);
            }
            views.put(viewId, v);
        }
        return (T) v;
    }

    public void setText(String value, int id) {
        TextView textView = getView(id);
        textView.setText(value);
    }

    /**
     * TextView.setText(int) reads value as a string resource id, not as a number to display.
     */
    public void setText(int value, int id) {
        TextView textView = getView(id);
        textView.setText(value);
    }

    public void setText(CharSequence value, int id) {
        TextView textView = getView(id);
        textView.setText(value);
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        getView(id).setOnClickListener(onClickListener);
    }

    /**
     * 设置显示 view visibility
     */
    public void setVisibility(int visibility, int id) {
        getView(id).setVisibility(visibility);
    }
}
