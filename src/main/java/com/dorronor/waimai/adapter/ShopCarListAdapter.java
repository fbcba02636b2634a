/*
 * Lists one ordering person's cart lines, followed by a footer row that shows the total packaging
 * fee. Product rows show the name, total price and count, and discounted items also show the
 * original total with a strikethrough. Their plus and minus buttons change the stored cart through
 * SaveCommodityUtils and then post refresh events; they do not change this list. The list is
 * filled by setData or addData and the fee by setTotalPackagePrice. Rows follow data order, with
 * the footer last.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.NewSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Arbitrary view-type ids; only the fact that they differ matters.
     */
    private static final int VIEW_TYPE_NORMAL = 0x12;
    private static final int VIEW_TYPE_FOOTER = 0x13;
    private final LayoutInflater layoutInflater;
    private ArrayList<Commodity> data = new ArrayList<>();
    private double totalPackagePrice;
    /**
     * Supplies the ordering person id that is passed with every add or remove of a commodity.
     */
    private OrderingPersonBean orderingPersonBean;

    public ShopCarListAdapter(Context context, OrderingPersonBean orderingPersonBean) {
        layoutInflater = LayoutInflater.from(context);
        this.orderingPersonBean = orderingPersonBean;
    }


    public void setTotalPackagePrice(double totalPackagePrice) {
        this.totalPackagePrice = totalPackagePrice;
    }

    /**
     * Appends to the list, and null or empty input is ignored. Neither this method nor setData
     * notifies the RecyclerView.
     */
    public void addData(List<Commodity> data) {
        if (data != null && data.size() > 0) {
            this.data.addAll(data);
        }
    }

    /**
     * Replaces the contents; null or empty input leaves the list empty.
     */
    public void setData(List<Commodity> data) {
        this.data.clear();
        if (data != null && data.size() > 0) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < data.size()) {
            return VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_FOOTER;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_NORMAL) {
            view = layoutInflater.inflate(R.layout.list_item_shop_car_layout, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.list_item_shop_car_footer_layout, parent, false);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_NORMAL) {
            Commodity commodity = data.get(position);
            holder.setText(commodity.getSpec_name(), R.id.tv_name);
            holder.setText(NumberFormatUtils.getInstance().format(commodity.getTotalPrice()), R.id.tv_product_price);
            holder.setText("" + commodity.getCount(), com.shidouyx.waimai.R.id.tv_count);
            holder.setOnClickListener(R.id.tv_add, v -> {
                // Allows the add only if stock covers the stored count plus one. With sale_sku 5
                // and 4 stored, 5 >= 5 passes; with 5 stored, 5 >= 6 fails and a toast is shown
                // instead.
                if (commodity.getSale_sku() >= SaveCommodityUtils.getGoodsNum(commodity.getShop_id(), commodity.getProduct_id()) + 1) {
                    SaveCommodityUtils.addExistedCommodity(commodity, orderingPersonBean.getOrderingPersonId());
                    doNotification();
                } else {
                    Toast.makeText(holder.itemView.getContext(), R.string.库存不足, Toast.LENGTH_SHORT).show();
                }
            });

            // The discount flag is compared as the string "1", so null or any other value hides
            // the old price.
            if ("1".equals(commodity.getIs_discount())) {
                holder.setVisibility(View.VISIBLE, com.shidouyx.waimai.R.id.tv_old_price);
                String text = NumberFormatUtils.getInstance().format(commodity.getOriginTotalPrice());
                SpannableString spannableString = new SpannableString(text);
                // Strikes through the whole formatted text, from index 0 to its length.
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(spannableString, com.shidouyx.waimai.R.id.tv_old_price);
            } else {
                holder.setVisibility(View.GONE, com.shidouyx.waimai.R.id.tv_old_price);
            }
            // Unlike add, minus makes no stock or count check before calling SaveCommodityUtils.
            holder.setOnClickListener(R.id.tv_minus, v -> {
                SaveCommodityUtils.minusExistedCommodity(commodity, orderingPersonBean.getOrderingPersonId());
                doNotification();
            });
        } else {
            // The footer row shows the value last given to setTotalPackagePrice, formatted the
            // same way as the prices.
            holder.setText(NumberFormatUtils.getInstance().format(totalPackagePrice), R.id.tv_total_package_price);
        }
    }

    /**
     * The cart change is broadcast to the shop page and the search screen so their counts
     * refresh. This adapter's own list is not updated here.
     */
    private void doNotification() {
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(NewSearchActivity.REFRESH_GOODS));
    }

    @Override
    public int getItemCount() {
        // An empty cart shows no rows at all, not even the footer. Otherwise there is one extra
        // row for the footer, so 3 products give 4 rows.
        return data == null || data.size() == 0 ? 0 : data.size() + 1;
    }
}
