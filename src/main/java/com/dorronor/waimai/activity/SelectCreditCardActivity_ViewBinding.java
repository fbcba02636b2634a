/*
 * Connects SelectCreditCardActivity's annotated fields to views in its layout and routes clicks on
 * the add button to its click method. The constructor fills the four fields and keeps the add
 * button in tvAddView. Later, unbind uses that reference to clear the fields and remove the
 * listener, and it may run only once.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class SelectCreditCardActivity_ViewBinding implements Unbinder {
  private SelectCreditCardActivity target;

  private View tvAddView;

  public SelectCreditCardActivity_ViewBinding(SelectCreditCardActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCreditCardActivity_ViewBinding(
      final SelectCreditCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'click'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    // Taps pass through a debouncing listener before reaching click, with the tapped view as the
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCardList = Utils.findRequiredViewAsType(source, R.id.rv_cardList, "field 'rvCardList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectCreditCardActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvAdd = null;
    target.toolbar = null;
    target.rvCardList = null;

    // Uses the kept view reference, because the activity's tvAdd field was nulled just above.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
