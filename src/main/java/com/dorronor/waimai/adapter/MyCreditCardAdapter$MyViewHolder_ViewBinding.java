/*
 * Fills the five view fields of a MyCreditCardAdapter.MyViewHolder from one credit card row's
 * view, looking each up by id and required type, and nulls them again on unbind.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class MyCreditCardAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyCreditCardAdapter.MyViewHolder target;

  public MyCreditCardAdapter$MyViewHolder_ViewBinding(MyCreditCardAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when source has no view with that id
    // or the view found is of another type.
    target.ivCredit = Utils.findRequiredViewAsType(source, R.id.iv_credit, "field 'ivCredit'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.llCredit = Utils.findRequiredViewAsType(source, R.id.ll_credit, "field 'llCredit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyCreditCardAdapter.MyViewHolder target = this.target;
    // unbind works once per binding: the target is dropped before the fields are cleared, so a
    // second call finds null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCredit = null;
    target.tvName = null;
    target.tvUpdate = null;
    target.tvNumber = null;
    target.llCredit = null;
  }
}
