/*
 * Shows a list of credit cards in a RecyclerView, one row per CreditCardMode.DataBean, each with a
 * fixed card icon, the card name and the card number. The whole list is replaced through setDatas,
 * which redraws every row; until it is called the list shows no rows. Taps on a row or on its
 * update label are passed by position to the listener given to setOnCreditCardListener, which has
 * to be set before the user can tap.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;
import com.dorronor.waimai.model.CreditCardMode;

import java.util.List;

/**
 * 信用卡列表的适配器
 */
public class MyCreditCardAdapter extends RecyclerView.Adapter<MyCreditCardAdapter.MyViewHolder> {


    private final Context mContext;
    /**
     * Held as given, not copied; null until setDatas runs, which getItemCount treats as an empty
     * list.
     */
    private List<CreditCardMode.DataBean> mDatas;
    private OnCreditCardListener onCreditCardListener;

    public void setOnCreditCardListener(OnCreditCardListener onCreditCardListener) {
        this.onCreditCardListener = onCreditCardListener;
    }

    public MyCreditCardAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据显示data
     *
     * @param datas data
     */
    public void setDatas(List<CreditCardMode.DataBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.credit_card_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception thrown while filling the row is printed and swallowed, so the row keeps
        // whatever content was set before the failure.
        try {
            CreditCardMode.DataBean creditCard = mDatas.get(position);
            holder.ivCredit.setImageResource(R.mipmap.icon_xyk);
            holder.tvName.setText(creditCard.getCard_name());
            holder.tvNumber.setText(creditCard.getCard_number());
            // Both listeners capture the position passed to this bind, and the listener field is
            // read on each tap, so setting it after binding still takes effect.
            holder.llCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCreditCardListener.onItemClicked(position);
                }
            });
            holder.tvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCreditCardListener.onUpdateClicked(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_credit)
        ImageView ivCredit;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_update)
        TextView tvUpdate;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.ll_credit)
        LinearLayout llCredit;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnCreditCardListener {
        void onItemClicked(int position);

        void onUpdateClicked(int position);
    }
}
