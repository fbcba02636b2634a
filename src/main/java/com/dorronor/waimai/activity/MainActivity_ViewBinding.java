/*
 * Fills MainActivity's bottom-bar and placeholder fields from its layout, looking in the window's
 * decor view when no root view is given, and sets them to null again on unbind.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has another type, naming the field in
    // the message.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.appbar_bottom, "field 'mBottomBar'", LinearLayout.class);
    target.flPlaceholder = Utils.findRequiredViewAsType(source, R.id.fl_placeholder, "field 'flPlaceholder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.flPlaceholder = null;
  }
}
