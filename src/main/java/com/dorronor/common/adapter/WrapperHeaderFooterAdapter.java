/*
 * Wraps another RecyclerView adapter and shows fixed header views before its items and footer
 * views after them, each header or footer keyed by its own view type. getItemViewType and
 * onCreateViewHolder route by that key. Positions inside the inner block are shifted down by the
 * header count before the call is passed to the wrapped adapter.
 */
package com.dorronor.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WrapperHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int ITEM_VIEW_TYPE_NORMAL = 291;
    /**
     * Keyed by view type. SparseArray keeps its keys sorted, so headers appear in ascending key
     * order rather than the order they were added, and reusing a key replaces that view.
     */
    private SparseArray<View> headers;
    private SparseArray<View> footers;
    private RecyclerView.Adapter adapter;

    public WrapperHeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        headers = new SparseArray<>();
        footers = new SparseArray<>();
    }

    /**
     * Rejects a type that a footer already uses, because onCreateViewHolder checks headers first
     * and that footer would never be built.
     */
    public void addHeader(int type, View view) {
        if (footers.get(type) != null) {
            throw new IllegalArgumentException("You have the same key in the footer");
        }

        headers.put(type, view);
        notifyDataSetChanged();
    }

    public void addFooter(int type, View view) {
        if (headers.get(type) != null) {
            throw new IllegalArgumentException("You have the same key in the header");
        }

        footers.put(type, view);
        notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    private boolean isFooter(int position) {
        return position >= headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headers.keyAt(position);
        }

        if (isFooter(position)) {

            // Example with 2 headers, 5 items and 1 footer: position 7 gives footer index 7-2-5=0,
            // while position 4 asks the inner adapter about its item 2.
            return footers.keyAt(position - headers.size() - adapter.getItemCount());
        }

        return adapter.getItemViewType(position -headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headers.get(viewType) != null) {
            return new BaseViewHolder(headers.get(viewType));
        }

        if (footers.get(viewType) != null) {
            return new BaseViewHolder(footers.get(viewType));
        }

        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are passed in already built, so there is nothing to bind for
        // them.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        adapter.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }
}
