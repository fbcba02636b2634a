/*
 * Connects a MineFragment to its inflated layout. The constructor looks up each view by id in
 * source and stores most of them in the fragment's fields. Six of these views get a debouncing
 * click listener that forwards to the fragment's onClick, and they are also kept in this object's
 * own fields so unbind can detach those listeners later. Construction must come first and unbind
 * may run only once: it nulls every fragment field it set and throws if called again.
 */
package com.dorronor.waimai.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.dorronor.waimai.mine.widget.CircleImage;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can remove the click listener; the other five View fields below serve the
   * same purpose.
   */
  private View tvLoginOrRegisterView;

  private View clBasicInfoView;

  private View llBalanceView;

  private View llRedPacketsView;

  private View llCouponView;

  private View llIntegralView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, with the quoted description in the
    // message; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_login_or_register, "field 'tvLoginOrRegister' and method 'onClick'");
    target.tvLoginOrRegister = Utils.castView(view, R.id.tv_login_or_register, "field 'tvLoginOrRegister'", TextView.class);
    tvLoginOrRegisterView = view;
    // Each listener captures the fragment and passes along the clicked view, so one onClick
    // receives clicks from all six views, each identified by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here down to nsvList are bound as fields only and get no listener.
    target.tvLoginHintLabel = Utils.findRequiredViewAsType(source, R.id.tv_login_hint_label, "field 'tvLoginHintLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_basic_info, "field 'clBasicInfo' and method 'onClick'");
    target.clBasicInfo = Utils.castView(view, R.id.cl_basic_info, "field 'clBasicInfo'", ConstraintLayout.class);
    clBasicInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    target.llWealth = Utils.findRequiredViewAsType(source, R.id.ll_wealth, "field 'llWealth'", LinearLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImage.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvRedPackets = Utils.findRequiredViewAsType(source, R.id.tv_red_packets, "field 'tvRedPackets'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.rvFunctions = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunctions'", RecyclerView.class);
    target.nsvList = Utils.findRequiredViewAsType(source, R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
    // The four wealth-row items are looked up only to attach listeners; the fragment gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.ll_balance, "method 'onClick'");
    llBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_red_packets, "method 'onClick'");
    llRedPacketsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onClick'");
    llCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integral, "method 'onClick'");
    llIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // fragment.
    MineFragment target = this.target;
    // A second unbind lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginOrRegister = null;
    target.tvLoginHintLabel = null;
    target.clBasicInfo = null;
    target.clBackground = null;
    target.llWealth = null;
    target.tvNickname = null;
    target.tvPhone = null;
    target.ivHeader = null;
    target.tvBalance = null;
    target.tvRedPackets = null;
    target.tvCoupon = null;
    target.tvIntegral = null;
    target.rvFunctions = null;
    target.nsvList = null;

    // Removing the listener drops the anonymous class's reference to the fragment; the stored view
    // is then released as well.
    tvLoginOrRegisterView.setOnClickListener(null);
    tvLoginOrRegisterView = null;
    clBasicInfoView.setOnClickListener(null);
    clBasicInfoView = null;
    llBalanceView.setOnClickListener(null);
    llBalanceView = null;
    llRedPacketsView.setOnClickListener(null);
    llRedPacketsView = null;
    llCouponView.setOnClickListener(null);
    llCouponView = null;
    llIntegralView.setOnClickListener(null);
    llIntegralView = null;
  }
}
