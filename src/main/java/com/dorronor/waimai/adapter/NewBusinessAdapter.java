/*
 * Lists shops in a RecyclerView using the item_rv_nearby row, filling each row from a ShopItems:
 * logo, score, sales, delivery tag, minimum order, freight, time, distance, badges and the count
 * of that shop's goods in the cart. Rows are appended with addItemDataList and removed with clear,
 * each redrawing every row. The style string given at construction picks how activities are drawn:
 * style "1" adds one view per activity with a collapse toggle when there are more than three,
 * style "2" packs them into one group of tags, and any other style draws none. Tapping a row
 * starts ShopActivity with a multi-person ordering intent for that shop.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.ShopItems;
import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 新店的适配器
 */
public class NewBusinessAdapter extends RecyclerView.Adapter<NewBusinessAdapter.ViewHolder> {

    /**
     * The adapter's own list: addItemDataList copies entries in with addAll, and rows are only
     * appended or cleared.
     */
    private List<ShopItems> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * The home style; "1" and "2" select the two activity layouts in createActivityItem, and only
     * "1" enables the collapse toggle.
     */
    private String mType;

    public NewBusinessAdapter(Context context, String home_style) {
        mContext = context;
        mType = home_style;
        mDataList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_nearby, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Appends after the current items, so rows already shown keep their shops; data must not be
     * null since addAll reads it, and every row is then rebound.
     */
    public void addItemDataList(List<ShopItems> data) {
        if (mDataList != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ShopItems item = mDataList.get(position);
        Glide.with(mContext).load(item.getLogo()).into(holder.ivLogo);
        holder.tvTitle.setText(item.getTitle());
        holder.tvScore.setText(item.getAvg_score());
        holder.tvSellCount.setText(String.format(mContext.getString(R.string.已售n单), item.getOrders()));

        // 显示购物车中的商品个数
        int commCount = SaveCommodityUtils.getShopCartCommCount(item.getShop_id());
        // Shops with nothing in the cart hide the badge, so a recycled row never keeps another
        // shop's count.
        if (commCount > 0) {
            holder.tvShopCarCount.setVisibility(View.VISIBLE);
            holder.tvShopCarCount.setText(String.format(Locale.CHINESE, "%d", commCount));
        } else {
            holder.tvShopCarCount.setVisibility(View.GONE);
        }
        // The proofing label shows only when yyst is exactly "0"; any other value, including null,
        // hides it.
        holder.tvHasProfing.setVisibility("0".equals(item.getYyst()) ? View.VISIBLE : View.GONE);

        // 显示备注
        holder.tvTips.setVisibility(!TextUtils.isEmpty(item.getTips_label()) ? View.VISIBLE : View.GONE);
        holder.tvTips.setText(item.getTips_label());

        PeiTypeBean peiType = item.getPeiType();
        // The delivery tag takes its background from peiType through RvNearbyAdapter.buildDrawable
        // and its text color from peiType's color, which is expected without a leading "#", so one
        // is prefixed before parsing.
        Drawable drawable = RvNearbyAdapter.buildDrawable(peiType, mContext);
        holder.tvDelivery.setBackground(drawable);
        holder.tvDelivery.setTextColor(Color.parseColor("#" + peiType.getColor()));
        holder.tvDelivery.setText(peiType.getLabel());

        if ("1".equals(mDataList.get(position).getIs_new())) {
            holder.ivNewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.ivNewLabel.setVisibility(View.GONE);
        }

        // min_amount is parsed to a double and reformatted by NumberFormatUtils before it fills
        // the 起送n pattern.
        String minAmount = NumberFormatUtils.getInstance().format(Utils.parseDouble(item.getMin_amount()));
        holder.tvStartDelivery.setText(String.format(mContext.getString(R.string.起送n), minAmount));

        boolean isReducePei = "1".equals(item.getIs_reduce_pei());
        // With reduced freight, the reduced price is shown as the delivery price and the normal
        // freight appears beside it struck through, the span covering the whole text.
        if (isReducePei) {
            String reducePriceText = String.format(mContext.getString(R.string.配送) + mContext.getString(R.string.rmb) + mContext.getString(R.string.n起), item.getReduceEd_freight());
            holder.tvDeliveryMoney.setText(reducePriceText);

            String text = String.format(mContext.getString(R.string.rmb) + "%s", item.getFreight());
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvDeliveryPriceTag.setText(spannableString);
        } else {
            double freight = Utils.parseDouble(item.getFreight());
            // Without reduction, the freight is parsed only to test it: zero or below, such as
            // "0", shows free delivery, otherwise the raw freight string is shown. The price tag
            // is emptied so a recycled row drops an old struck-through price.
            String deliveryPriceText = freight <= 0 ? mContext.getString(R.string.免费配送) : String.format(mContext.getString(R.string.配送) + mContext.getString(R.string.rmb) + "%s", item.getFreight());
            holder.tvDeliveryMoney.setText(deliveryPriceText);
            holder.tvDeliveryPriceTag.setText("");
        }

        holder.tvTime.setText(String.format("%s分钟", item.getPei_time()));
        holder.tvDistance.setText(item.getJuli_label());

        List<ShopItems.HuodongBean> huodongBeans = mDataList.get(position).getHuodong();
        // In style "1", more than three activities, for example five, shows the count toggle and
        // starts collapsed. Three or fewer, and the other styles, show no toggle.
        if (!huodongBeans.isEmpty() && huodongBeans.size() > 3 && "1".equals(mType)) {
            holder.rlActivityCount.setVisibility(View.VISIBLE);
            createActivityItem(holder, item, huodongBeans);
            // hideActivity can only hide children that createActivityItem has just added, so this
            // order matters; the flag is reset so the first tap expands.
            hideActivity(holder);
            holder.mShowActivity = false;
        } else {
            // Other styles and short lists hide the toggle but still rebuild the activities, so no
            // children from a recycled row remain; mShowActivity is left as it was.
            holder.rlActivityCount.setVisibility(View.GONE);
            createActivityItem(holder, item, huodongBeans);
        }

        if ("1".equals(item.getIs_ziti())) {
            holder.tvZiti.setVisibility(View.VISIBLE);
        } else {
            holder.tvZiti.setVisibility(View.GONE);
        }
        if ("1".equals(item.getIs_refund())) {
            holder.tvRefund.setVisibility(View.VISIBLE);
        } else {
            holder.tvRefund.setVisibility(View.GONE);
        }

        // item is captured at bind time, so a tap opens the shop this row last showed.
        holder.clItem.setOnClickListener(v -> mContext.startActivity(ShopActivity.buildMultiPersonOrderingIntent(mContext, item.getShop_id(), new OrderingPersonBean("-1", "", 1))));
        // mShowActivity belongs to the row's holder, and each tap flips it between collapsing
        // and expanding.
        holder.rlActivityCount.setOnClickListener(v -> {
            if (holder.mShowActivity) {
                holder.mShowActivity = false;
                hideActivity(holder);
            } else {
                holder.mShowActivity = true;
                showActivity(holder);
            }
        });
    }

    /**
     * Empties the list and redraws, leaving getItemCount at zero.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 隐藏部分活动
     */
    private void hideActivity(ViewHolder holder) {
        // Walks down from childCount to 3, hiding each child found, and leaves children 0 to 2
        // visible. With five activities: at i=5 getChildAt returns null past the end, so nothing
        // happens, then children 4 and 3 are hidden and i=2 ends the loop. The arrow then points
        // down.
        int childCount = holder.llActivity.getChildCount();
        for (int i = childCount; i > 0; i--) {
            if (i > 2) {
                View childAt = holder.llActivity.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(View.GONE);
                }
            } else {
                break;
            }
        }
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_down);
    }

    /**
     * 调用这个方法必须是隐藏活动的显示，因为这里的活动都是在隐藏的基础上创建的
     */
    private void showActivity(ViewHolder holder) {
        // Makes every child visible, whether or not hideActivity hid it, and points the arrow up.
        int childCount = holder.llActivity.getChildCount();
        for (int i = 0; i < childCount; i++) {
            holder.llActivity.getChildAt(i).setVisibility(View.VISIBLE);
        }
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_up);
    }

    /**
     * 根据活动的数量生成活动显示条目
     */
    private void createActivityItem(ViewHolder holder, ShopItems shopData, List<ShopItems.HuodongBean> beans) {
        // Old activity views are removed first so each bind starts from an empty container.
        int length = beans.size();
        holder.llActivity.removeAllViews();
        int type = -1;
        // Maps the style to a layout: "1" to 0, "2" to 1; any other style leaves -1, which matches
        // no case, so the container stays empty and the count text is not set.
        switch (mType) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
        }
        switch (type) {
            case 0:
                // The count shows the full number, for example 5个活动 for five activities, even
                // while some are hidden.
                holder.tvActivityCount.setText(String.format("%s个活动", length));
                for (int i = 0; i < length; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity, holder.llActivity, false);
                    TextView word = view.findViewById(R.id.tv_word);
                    TextView description = view.findViewById(R.id.tv_description);
                    ShopItems.HuodongBean bean = beans.get(i);
                    word.setText(bean.getWord());
                    // The word badge gets the activity's color as its background, with "#"
                    // prefixed before parsing.
                    word.setBackgroundColor(Color.parseColor("#" + bean.getColor()));

                    description.setText(bean.getTitle());

                    holder.llActivity.addView(view);
                }
                break;
            case 1:
                // Style "2" hides the features block and puts all tags into one inflated group,
                // added as a single child.
                holder.rlFeatures.setVisibility(View.GONE);

                ViewGroup activityGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity2, holder.llActivity, false);
                ViewGroup.MarginLayoutParams params;
                for (int i = 0; i < length; i++) {
                    ShopItems.HuodongBean bean = beans.get(i);
                    // Fresh params for each tag so the tags share no object; the margins and
                    // padding of 8 and 4 are raw pixels, while setTextSize with one float is in
                    // sp.
                    params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMarginStart(8);
                    params.setMarginEnd(8);
                    params.topMargin = 4;

                    TextView textView = new TextView(mContext);
                    textView.setText(bean.getTitle());
                    textView.setPadding(8, 4, 8, 4);
                    textView.setTextSize(10f);
                    textView.setBackgroundResource(R.drawable.bg_stroke_nearby);
                    textView.setTextColor(Color.parseColor("#" + bean.getColor()));

                    activityGroup.addView(textView, params);
                }

                // The pickup and refund tags are always added after the activities; when a flag is
                // not "1" the tag is still added but set GONE, so it takes no space.
                TextView zitiTextView = new TextView(mContext);
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(8);
                params.setMarginEnd(8);
                params.topMargin = 4;

                TextView refundTextView = new TextView(mContext);
                ViewGroup.MarginLayoutParams refundParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                refundParams.setMarginStart(8);
                refundParams.setMarginEnd(8);
                refundParams.topMargin = 4;

                if ("1".equals(shopData.getIs_ziti())) {
                    zitiTextView.setVisibility(View.VISIBLE);
                    zitiTextView.setText(R.string.支持自提);
                    zitiTextView.setPadding(8, 4, 8, 4);
                    zitiTextView.setTextSize(10f);
                    zitiTextView.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    zitiTextView.setVisibility(View.GONE);
                }
                if ("1".equals(shopData.getIs_refund())) {
                    refundTextView.setVisibility(View.VISIBLE);
                    refundTextView.setText(R.string.极速退款);
                    refundTextView.setPadding(8, 4, 8, 4);
                    refundTextView.setTextSize(10f);
                    refundTextView.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    refundTextView.setVisibility(View.GONE);
                }
                activityGroup.addView(zitiTextView, params);
                activityGroup.addView(refundTextView, refundParams);

                // The filled group becomes the container's only child.
                holder.llActivity.addView(activityGroup);
                break;
        }

    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Inner, not static, so each holder refers to its adapter; besides the bound views it keeps
     * the row's expand state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_item)
        ConstraintLayout clItem;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.iv_new_shop)
        ImageView ivNewLabel;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_sell_count)
        TextView tvSellCount;
        /**
         * This id comes from the com.shidouyx.waimai R class, not com.dorronor.waimai.R, and must
         * match the id used in item_rv_nearby.
         */
        @BindView(com.shidouyx.waimai.R.id.tv_delivery)
        TextView tvDelivery;
        @BindView(R.id.tv_start_delivery)
        TextView tvStartDelivery;
        @BindView(R.id.tv_delivery_money)
        TextView tvDeliveryMoney;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_ziti)
        TextView tvZiti;
        @BindView(R.id.tv_refund)
        TextView tvRefund;
        @BindView(R.id.tv_activity_count)
        TextView tvActivityCount;
        @BindView(R.id.rl_activity_count)
        RelativeLayout rlActivityCount;
        @BindView(R.id.iv_nearby_arrow)
        ImageView ivNearbyArrow;
        @BindView(R.id.ll_activity)
        LinearLayout llActivity;
        @BindView(R.id.tv_shop_car_count)
        TextView tvShopCarCount;
        @BindView(R.id.tv_has_proofing)
        TextView tvHasProfing;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.rl_features)
        RelativeLayout rlFeatures;
        @BindView(R.id.tv_delivery_price_tag)
        TextView tvDeliveryPriceTag;
        /**
         * True while this row's activity list is expanded; starts false and is reset only in the
         * collapsible case of onBindViewHolder.
         */
        boolean mShowActivity;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
