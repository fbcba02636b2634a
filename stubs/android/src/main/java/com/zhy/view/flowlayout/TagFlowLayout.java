// Stands in for flowlayout-lib's TagFlowLayout: a FlowLayout of the adapter's tags. A click on a
// tag selects it (View.setSelected, so state_selected drawables apply) or, if selected,
// unselects it; beyond the max select count (1: the click moves the selection; other: the click
// is refused) nothing more is selected. The listener gets the selected positions after each
// change. Rebuilding the tags clears the selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new TreeSet<>();

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this::build);
        build();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void build() {
        removeAllViews();
        selected.clear();
        TagAdapter a = adapter;
        for (int i = 0; i < a.getCount(); i++) {
            View tag = a.getView(this, i, a.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> click(position));
            // Tags are added directly in this stub, unlike flowlayout-lib, which wraps each in a
            // TagView and checks that wrapper, so its drawables key on state_checked.
            addView(tag);
        }
    }

    private void click(int position) {
        if (selected.remove(position)) {
            mark(position, false);
        } else {
            if (maxSelectCount == 1 && !selected.isEmpty()) {
                int old = selected.iterator().next();
                selected.clear();
                mark(old, false);
            } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                return;
            }
            selected.add(position);
            mark(position, true);
        }
        if (onSelectListener != null) onSelectListener.onSelected(new TreeSet<>(selected));
    }

    private void mark(int position, boolean on) {
        View tag = getChildAt(position);
        tag.setSelected(on);
        if (on) adapter.onSelected(position, tag);
        else adapter.unSelected(position, tag);
    }
}
