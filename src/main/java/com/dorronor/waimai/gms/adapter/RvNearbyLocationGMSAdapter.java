/*
 * Shows nearby places in a RecyclerView, one row per location, with the place name as title and
 * the address as subtitle. setData swaps in a new list and redraws every row. Before setData is
 * called, or with an empty list, no rows are shown. A tap on a row goes to the listener set
 * through setListener, if there is one, with the tapped position and its location.
 */
package com.dorronor.waimai.gms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;
import com.dorronor.waimai.gms.bean.GmsLocation;

import java.util.List;

public class RvNearbyLocationGMSAdapter extends RecyclerView.Adapter<RvNearbyLocationGMSAdapter.ViewHolder> {
    private Context mContext;
    private List<GmsLocation.Location> mNearLocations;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, GmsLocation.Location mNearLocation);
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public RvNearbyLocationGMSAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_my_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvMainTitle.setText(mNearLocations.get(position).poiName);
        holder.tvSubTitle.setText(mNearLocations.get(position).address);

        // The reported position is read when the row is tapped, while the location comes from the
        // position captured when the row was bound.
        holder.rlItem.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder.getAdapterPosition(), mNearLocations.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never runs before setData.
        return mNearLocations != null && !mNearLocations.isEmpty() ? mNearLocations.size() : 0;
    }

    public void setData(List<GmsLocation.Location> mNearLocations) {
        this.mNearLocations = mNearLocations;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.tv_main_title)
        TextView tvMainTitle;
        @BindView(R.id.tv_sub_title)
        TextView tvSubTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
