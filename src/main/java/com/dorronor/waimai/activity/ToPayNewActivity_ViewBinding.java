/*
 * Binds the views of a payment screen to fields of ToPayNewActivity and routes their clicks back
 * to it. The constructor looks up each view by id in a root view, casts it to the field's type,
 * and stores it on the activity. Seven clickable views (the back icon, five ConstraintLayout rows
 * and the PayPal LinearLayout) get listeners that all call the same onViewClicked. unbind undoes
 * all of this and may run only once; the private View fields exist so it can still reach those
 * seven views after the activity's fields are cleared.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shidouyx.waimai.R;

public class ToPayNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here is how unbind detects that bindings were already
   * cleared.
   */
  private ToPayNewActivity target;

  /**
   * This and the next six fields keep their own reference to each clickable view, separate from
   * the activity field, so unbind can detach listeners without relying on the activity's state.
   */
  private View ivBackView;

  private View clMoneyView;

  private View clAliView;

  private View clWechatView;

  private View clWechatFriendView;

  private View clXykView;

  private View llPaypalView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public ToPayNewActivity_ViewBinding(ToPayNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id throws IllegalStateException, and a view of a different
   * class makes the cast fail. The layout must therefore contain all 31 bound views with
   * compatible types.
   */
  public ToPayNewActivity_ViewBinding(final ToPayNewActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so one lookup can both fill the activity field and the
    // matching private field used later by unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All seven listeners forward to the single onViewClicked, so that method must tell the views
    // apart by the view passed in. The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These ids come from com.dorronor.waimai.R, while iv_back and the WeChat-friend, xyk and PayPal
    // views use the imported com.shidouyx.waimai.R. Switching a lookup to the other R class
    // changes which id constant is searched for.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_more, "field 'tvMore'", TextView.class);
    // Bound as a plain View with no cast, so any view class under this id is accepted; vBg2 below
    // works the same way.
    target.vBg = Utils.findRequiredView(source, com.dorronor.waimai.R.id.v_bg, "field 'vBg'");
    target.tvPaymentAmount = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_payment_amount, "field 'tvPaymentAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag2, "field 'tag2'", TextView.class);
    target.ivMoney = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_money, "field 'ivMoney'", ImageView.class);
    // The error text names both the field and the method, so a missing id reports that the click
    // handler cannot be attached either.
    view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.cl_money, "field 'clMoney' and method 'onViewClicked'");
    target.clMoney = Utils.castView(view, com.dorronor.waimai.R.id.cl_money, "field 'clMoney'", ConstraintLayout.class);
    clMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tag3 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag3, "field 'tag3'", TextView.class);
    target.ivAli = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_ali, "field 'ivAli'", ImageView.class);
    view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.cl_ali, "field 'clAli' and method 'onViewClicked'");
    target.clAli = Utils.castView(view, com.dorronor.waimai.R.id.cl_ali, "field 'clAli'", ConstraintLayout.class);
    clAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tag4 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag4, "field 'tag4'", TextView.class);
    target.ivWechat = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.cl_wechat, "field 'clWechat' and method 'onViewClicked'");
    target.clWechat = Utils.castView(view, com.dorronor.waimai.R.id.cl_wechat, "field 'clWechat'", ConstraintLayout.class);
    clWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.vBg2 = Utils.findRequiredView(source, com.dorronor.waimai.R.id.v_bg2, "field 'vBg2'");
    target.btConfirm = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.tvMoneyTip = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_money_tip, "field 'tvMoneyTip'", TextView.class);
    target.tvAliTip = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_ali_tip, "field 'tvAliTip'", TextView.class);
    target.tvWechatTip = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_wechat_tip, "field 'tvWechatTip'", TextView.class);
    // From here on, several lookups switch back to the imported R class; keep each id paired with
    // the R class whose layout defines it.
    view = Utils.findRequiredView(source, R.id.clWechatFriend, "field 'clWechatFriend' and method 'onViewClicked'");
    target.clWechatFriend = Utils.castView(view, R.id.clWechatFriend, "field 'clWechatFriend'", ConstraintLayout.class);
    clWechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivWechatFriend = Utils.findRequiredViewAsType(source, R.id.ivWechatFriend, "field 'ivWechatFriend'", ImageView.class);
    target.tag5 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag5, "field 'tag5'", TextView.class);
    target.tag7 = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tag7, "field 'tag7'", TextView.class);
    target.tvXykTip = Utils.findRequiredViewAsType(source, R.id.tvXykTip, "field 'tvXykTip'", TextView.class);
    target.ivXyk = Utils.findRequiredViewAsType(source, R.id.iv_xyk, "field 'ivXyk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_xyk, "field 'clXyk' and method 'onViewClicked'");
    target.clXyk = Utils.castView(view, R.id.cl_xyk, "field 'clXyk'", ConstraintLayout.class);
    clXykView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This row is cast to LinearLayout while the other payment rows are ConstraintLayout; changing
    // the container type in the layout for this id makes castView throw.
    view = Utils.findRequiredView(source, R.id.ll_paypal, "field 'llPaypal' and method 'onViewClicked'");
    target.llPaypal = Utils.castView(view, R.id.ll_paypal, "field 'llPaypal'", LinearLayout.class);
    llPaypalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The last two views are bound without listeners; they are only shown and changed by the
    // activity.
    target.ivPaypalSelector = Utils.findRequiredViewAsType(source, R.id.iv_paypal_selector, "field 'ivPaypalSelector'", ImageView.class);
    target.tvPaypalDiscount = Utils.findRequiredViewAsType(source, R.id.tv_paypal_discount, "field 'tvPaypalDiscount'", TextView.class);
  }

  @Override
  public void unbind() {
    ToPayNewActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target was cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding no longer refers to the activity even while
    // the remaining steps run.
    this.target = null;

    // Nulling each field drops the activity's references to the views. Code in the activity that
    // touches these fields after unbind will hit null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.vBg = null;
    target.tvPaymentAmount = null;
    target.tvTime = null;
    target.tag1 = null;
    target.tag2 = null;
    target.ivMoney = null;
    target.clMoney = null;
    target.tag3 = null;
    target.ivAli = null;
    target.clAli = null;
    target.tag4 = null;
    target.ivWechat = null;
    target.clWechat = null;
    target.vBg2 = null;
    target.btConfirm = null;
    target.tvMoneyTip = null;
    target.tvAliTip = null;
    target.tvWechatTip = null;
    target.clWechatFriend = null;
    target.ivWechatFriend = null;
    target.tag5 = null;
    target.tag7 = null;
    target.tvXykTip = null;
    target.ivXyk = null;
    target.clXyk = null;
    target.llPaypal = null;
    target.ivPaypalSelector = null;
    target.tvPaypalDiscount = null;

    // Removing each listener matters because the anonymous listeners capture the activity. A view
    // that outlives the activity would otherwise keep it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    clMoneyView.setOnClickListener(null);
    clMoneyView = null;
    clAliView.setOnClickListener(null);
    clAliView = null;
    clWechatView.setOnClickListener(null);
    clWechatView = null;
    clWechatFriendView.setOnClickListener(null);
    clWechatFriendView = null;
    clXykView.setOnClickListener(null);
    clXykView = null;
    llPaypalView.setOnClickListener(null);
    llPaypalView = null;
  }
}
