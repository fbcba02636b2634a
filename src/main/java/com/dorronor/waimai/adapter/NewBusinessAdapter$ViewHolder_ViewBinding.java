/*
 * Fills the twenty-two view fields of a NewBusinessAdapter.ViewHolder from one shop row's view and
 * nulls them all again on unbind. Each lookup names its id, the expected view class and the field
 * used in the error text. A missing or wrongly typed view stops the constructor at that field,
 * leaving the earlier fields set. unbind runs once per binding and leaves mShowActivity untouched,
 * since only view fields are listed.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class NewBusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind relies on this.
   */
  private NewBusinessAdapter.ViewHolder target;

  public NewBusinessAdapter$ViewHolder_ViewBinding(NewBusinessAdapter.ViewHolder target, View source) {
    this.target = target;

    target.clItem = Utils.findRequiredViewAsType(source, R.id.cl_item, "field 'clItem'", ConstraintLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // The field ivNewLabel is bound to the iv_new_shop id, so field and id names differ here.
    target.ivNewLabel = Utils.findRequiredViewAsType(source, R.id.iv_new_shop, "field 'ivNewLabel'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    // Must stay in step with the annotation on tvDelivery, which names the same R class.
    target.tvDelivery = Utils.findRequiredViewAsType(source, com.shidouyx.waimai.R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.tvStartDelivery = Utils.findRequiredViewAsType(source, R.id.tv_start_delivery, "field 'tvStartDelivery'", TextView.class);
    target.tvDeliveryMoney = Utils.findRequiredViewAsType(source, R.id.tv_delivery_money, "field 'tvDeliveryMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvZiti = Utils.findRequiredViewAsType(source, R.id.tv_ziti, "field 'tvZiti'", TextView.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    target.tvActivityCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_count, "field 'tvActivityCount'", TextView.class);
    target.rlActivityCount = Utils.findRequiredViewAsType(source, R.id.rl_activity_count, "field 'rlActivityCount'", RelativeLayout.class);
    target.ivNearbyArrow = Utils.findRequiredViewAsType(source, R.id.iv_nearby_arrow, "field 'ivNearbyArrow'", ImageView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.tvShopCarCount = Utils.findRequiredViewAsType(source, R.id.tv_shop_car_count, "field 'tvShopCarCount'", TextView.class);
    // tvHasProfing is bound to tv_has_proofing; the field's spelling differs from the id.
    target.tvHasProfing = Utils.findRequiredViewAsType(source, R.id.tv_has_proofing, "field 'tvHasProfing'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.rlFeatures = Utils.findRequiredViewAsType(source, R.id.rl_features, "field 'rlFeatures'", RelativeLayout.class);
    // rlFeatures and tvDeliveryPriceTag are required like the others, so the row layout must
    // contain both even for a style that never shows them.
    target.tvDeliveryPriceTag = Utils.findRequiredViewAsType(source, R.id.tv_delivery_price_tag, "field 'tvDeliveryPriceTag'", TextView.class);
  }

  @Override
  public void unbind() {
    NewBusinessAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of clearing the fields twice, because the first call
    // already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is cleared, so the holder no longer holds the row's views.
    target.clItem = null;
    target.ivLogo = null;
    target.ivNewLabel = null;
    target.tvTitle = null;
    target.tvScore = null;
    target.tvSellCount = null;
    target.tvDelivery = null;
    target.tvStartDelivery = null;
    target.tvDeliveryMoney = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvZiti = null;
    target.tvRefund = null;
    target.tvActivityCount = null;
    target.rlActivityCount = null;
    target.ivNearbyArrow = null;
    target.llActivity = null;
    target.tvShopCarCount = null;
    target.tvHasProfing = null;
    target.tvTips = null;
    target.rlFeatures = null;
    target.tvDeliveryPriceTag = null;
  }
}
