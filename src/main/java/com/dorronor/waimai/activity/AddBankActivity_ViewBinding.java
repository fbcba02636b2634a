/*
 * Looks up each view the activity uses under one root view and stores it in the activity's fields,
 * then routes six clicks through one shared handler; unbind undoes both. Every lookup is required,
 * so the constructor must run after the layout is set. unbind must run only once, because a second
 * call finds the target cleared and throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.stripe.android.view.CardInputWidget;

/** Binds AddBankActivity's views, and the brand, submit, expiry and unbind clicks to OnClick(). */
public class AddBankActivity_ViewBinding implements Unbinder {
  /**
   * These ids forward clicks to target.OnClick. clickViews holds the view found for each one at
   * the same index, so unbind detaches exactly these listeners. All six ids are also bound as
   * fields, so each is looked up twice.
   */
  private static final int[] CLICKS = {R.id.Iv_BankOne, R.id.Iv_bankTwo, R.id.Iv_BankThree, R.id.Tv_AddBankSubmit, R.id.Tv_BankTime, R.id.Tv_unbindCard};

  /**
   * Becomes null once unbind has run, and that null is how a repeated unbind is detected.
   */
  private AddBankActivity target;

  private final View[] clickViews = new View[CLICKS.length];

  public AddBankActivity_ViewBinding(AddBankActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is absent under source or the view is of
    // another class; the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.IvBankOne = Utils.findRequiredViewAsType(source, R.id.Iv_BankOne, "field 'IvBankOne'", ImageView.class);
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.et_cardName, "field 'etCardName'", EditText.class);
    target.IvBankTwo = Utils.findRequiredViewAsType(source, R.id.Iv_bankTwo, "field 'IvBankTwo'", ImageView.class);
    target.IvBankThree = Utils.findRequiredViewAsType(source, R.id.Iv_BankThree, "field 'IvBankThree'", ImageView.class);
    target.TvBankName = Utils.findRequiredViewAsType(source, R.id.Tv_BankName, "field 'TvBankName'", EditText.class);
    target.TvBankNumber = Utils.findRequiredViewAsType(source, R.id.Tv_BankNumber, "field 'TvBankNumber'", EditText.class);
    target.TvBankTime = Utils.findRequiredViewAsType(source, R.id.Tv_BankTime, "field 'TvBankTime'", TextView.class);
    target.TvBankSecurityCode = Utils.findRequiredViewAsType(source, R.id.Tv_BankSecurityCode, "field 'TvBankSecurityCode'", EditText.class);
    target.TvAddBankSubmit = Utils.findRequiredViewAsType(source, R.id.Tv_AddBankSubmit, "field 'TvAddBankSubmit'", TextView.class);
    target.TvUnbindCard = Utils.findRequiredViewAsType(source, R.id.Tv_unbindCard, "field 'TvUnbindCard'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_weight, "field 'cardInputWidget'", CardInputWidget.class);
    target.seachIv = Utils.findRequiredViewAsType(source, R.id.seach_iv, "field 'seachIv'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
    for (int i = 0; i < CLICKS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICKS[i], "method 'OnClick'");
      // ButterKnife's DebouncingOnClickListener lets one click through and ignores further ones
      // until a re-enable posted to the main thread runs, so a double tap reaches OnClick once.
      // The view passed along is how OnClick tells the six sources apart.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AddBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so from here any further unbind call throws.
    this.target = null;

    target.tvTitle = null;
    target.IvBankOne = null;
    target.etCardName = null;
    target.IvBankTwo = null;
    target.IvBankThree = null;
    target.TvBankName = null;
    target.TvBankNumber = null;
    target.TvBankTime = null;
    target.TvBankSecurityCode = null;
    target.TvAddBankSubmit = null;
    target.TvUnbindCard = null;
    target.toolbar = null;
    target.cardInputWidget = null;
    target.seachIv = null;
    target.ivClose = null;
    target.tvRightTitle = null;

    // Listeners are detached as well as the references dropped, because each anonymous listener
    // holds the activity.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
