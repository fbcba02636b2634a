/*
 * Looks up the twelve views of an errand order row inside the given source view and stores them in
 * RunOrderViewHolder's fields; unbind clears them again. Every lookup is required: a missing id or
 * a view of the wrong class makes the constructor throw, and the message names the field. unbind
 * may run only once per binding.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dorronor.waimai.R;

public class RunOrderViewHolder_ViewBinding implements Unbinder {
    private RunOrderViewHolder target;

    public RunOrderViewHolder_ViewBinding(RunOrderViewHolder target, View source) {
        this.target = target;

        target.stvType = Utils.findRequiredViewAsType(source, R.id.stv_type, "field 'stvType'", SuperTextView.class);
        target.tvOrderMsg = Utils.findRequiredViewAsType(source, R.id.tv_order_msg, "field 'tvOrderMsg'", TextView.class);
        target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'tvOrderInfo'", TextView.class);
        target.ivGou = Utils.findRequiredViewAsType(source, R.id.iv_gou, "field 'ivGou'", ImageView.class);
        target.tvGouAddr = Utils.findRequiredViewAsType(source, R.id.tv_gou_addr, "field 'tvGouAddr'", TextView.class);
        target.tvFaAddr = Utils.findRequiredViewAsType(source, R.id.tv_fa_addr, "field 'tvFaAddr'", TextView.class);
        target.llPeiAmount = Utils.findRequiredViewAsType(source, R.id.ll_pei_amount, "field 'llPeiAmount'", LinearLayout.class);
        target.tvPeiAmount = Utils.findRequiredViewAsType(source, R.id.tv_pei_amount, "field 'tvPeiAmount'", TextView.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        // vBg needs no cast, so it is found as a plain View.
        target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this reference dropped first. A second unbind
        // therefore finds null and throws IllegalStateException instead of clearing again.
        RunOrderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.stvType = null;
        target.tvOrderMsg = null;
        target.tvOrderInfo = null;
        target.ivGou = null;
        target.tvGouAddr = null;
        target.tvFaAddr = null;
        target.llPeiAmount = null;
        target.tvPeiAmount = null;
        target.llOrder = null;
        target.tvOne = null;
        target.tvPay = null;
        target.vBg = null;
    }
}
