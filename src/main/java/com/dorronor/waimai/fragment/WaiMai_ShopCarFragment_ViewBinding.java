/*
 * Connects the cart fragment's twelve views to an inflated layout and disconnects them again. The
 * constructor looks each view up by id and stores it in the fragment field of the same name, with
 * the subtitle taken from the tv_more view. unbind nulls the target and every one of those fields,
 * so a second unbind call throws.
 */
package com.dorronor.waimai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.dorronor.waimai.R;
import com.dorronor.waimai.widget.MyLRecyclerView;

public class WaiMai_ShopCarFragment_ViewBinding implements Unbinder {
    private WaiMai_ShopCarFragment target;

    /**
     * Every lookup is required: a view that is missing or has the wrong type makes the lookup
     * throw, and the quoted field name appears in the message. The fragment must therefore inflate
     * a layout that contains all twelve ids.
     */
    public WaiMai_ShopCarFragment_ViewBinding(WaiMai_ShopCarFragment target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, com.shidouyx.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.shopcarList = Utils.findRequiredViewAsType(source, com.shidouyx.waimai.R.id.content_view, "field 'shopcarList'", MyLRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvSubTitle'", TextView.class);
        target.statusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'statusview'", MultipleStatusView.class);
        target.btnCreate = Utils.findRequiredViewAsType(source, R.id.btnCreate, "field 'btnCreate'", Button.class);
        target.ivSelecteAll = Utils.findRequiredViewAsType(source, R.id.iv_selecte_all, "field 'ivSelecteAll'", ImageView.class);
        target.llSelecteAll = Utils.findRequiredViewAsType(source, R.id.ll_selecte_all, "field 'llSelecteAll'", LinearLayout.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
        target.tvqisong = Utils.findRequiredViewAsType(source, R.id.tv_qisong, "field 'tvqisong'", TextView.class);
        target.tvpeisong = Utils.findRequiredViewAsType(source, R.id.tv_peisong, "field 'tvpeisong'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so a repeated unbind is rejected before any field
        // is touched.
        WaiMai_ShopCarFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is cleared before the fields, so this binding keeps no hold on the
        // fragment afterward.
        this.target = null;

        target.llRoot = null;
        target.ivBack = null;
        target.shopcarList = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.statusview = null;
        target.btnCreate = null;
        target.ivSelecteAll = null;
        target.llSelecteAll = null;
        target.tvTotalPrice = null;
        target.tvqisong = null;
        target.tvpeisong = null;
    }
}
