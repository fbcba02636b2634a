/*
 * Keeps the rows in a list it owns and inflates each row from the layout id that
 * getLayoutResourceId returns for its view type. It wraps the row in a BaseViewHolder for the
 * subclass's onBindViewHolder. addData and clearData change the list without telling RecyclerView,
 * so callers must call a notify method afterwards.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.listener.BaseListener;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows are inflated from getLayoutResourceId and bound by subclasses. */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected List<T> data = new ArrayList<>();
    protected BaseListener<T> listener;

    public BaseRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored, and new items are appended after the existing ones.
     */
    public void addData(List<T> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void clearData() {
        data.clear();
    }

    public void setOnItemClickListener(BaseListener<T> listener) {
        this.listener = listener;
    }

    public abstract int getLayoutResourceId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutResourceId(viewType), parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
