/*
 * Lists saved AddressBean rows on the shared BaseRvAdapter, one item_rv_my_location view per row,
 * and forwards row taps to an optional listener. setAddresses replaces the whole list and redraws
 * every row.
 */
package com.dorronor.waimai.home.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.model.AddressBean;
import com.dorronor.waimai.R;

import java.util.List;

/** The user's saved addresses: the address as the title, contact and phone below it. */
public class RvMyLocationAdapter extends BaseRvAdapter<AddressBean> {
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, AddressBean location);
    }

    public RvMyLocationAdapter(Context context) {
        super(context);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setAddresses(List<AddressBean> addresses) {
        clearData();
        addData(addresses);
        // The contents are swapped wholesale, so the whole list is redrawn rather than single
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.item_rv_my_location;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        AddressBean address = data.get(position);
        // Java string joining prints null parts as the word "null". For example, addr "Via Roma 1"
        // with a null house shows "Via Roma 1 null".
        holder.setText(address.addr + " " + address.house, R.id.tv_main_title);
        holder.setText(address.contact + " " + address.mobile, R.id.tv_sub_title);
        // mListener is read at click time, so a listener set after binding still gets the tap.
        holder.setOnClickListener(R.id.rl_item, v -> {
            if (mListener != null) {
                // The position is read at click time and follows rows that moved since binding. It
                // is -1 if the row has been removed. The address is the one captured when the row
                // was bound.
                mListener.onItemClick(holder.getAdapterPosition(), address);
            }
        });
    }
}
