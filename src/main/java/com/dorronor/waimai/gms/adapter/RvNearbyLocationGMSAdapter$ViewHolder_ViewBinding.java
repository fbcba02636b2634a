/*
 * Binds the adapter's row holder to its views: the constructor finds three views by id in the
 * inflated row and stores them in the holder's fields. findRequiredViewAsType throws if an id is
 * missing or the view has another type.
 */
package com.dorronor.waimai.gms.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RvNearbyLocationGMSAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvNearbyLocationGMSAdapter.ViewHolder target;

  public RvNearbyLocationGMSAdapter$ViewHolder_ViewBinding(RvNearbyLocationGMSAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RvNearbyLocationGMSAdapter.ViewHolder target = this.target;
    // Because target is cleared first, unbind works only once, and a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.tvMainTitle = null;
    target.tvSubTitle = null;
  }
}
