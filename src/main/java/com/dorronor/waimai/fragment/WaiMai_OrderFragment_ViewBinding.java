/*
 * Connects the order fragment's toolbar, list, title, subtitle and status view to an inflated
 * layout, and disconnects them again. The constructor looks each view up by id and stores it in
 * the matching fragment field. unbind nulls those fields and the stored target, so a second unbind
 * call throws.
 */
package com.dorronor.waimai.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.dorronor.waimai.R;
import com.dorronor.waimai.widget.MyLRecyclerView;

public class WaiMai_OrderFragment_ViewBinding implements Unbinder {
    private WaiMai_OrderFragment target;

    /**
     * Every lookup is required: a view that is missing or has the wrong type makes the lookup
     * throw, and the quoted field name appears in the message.
     */
    public WaiMai_OrderFragment_ViewBinding(WaiMai_OrderFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.orderReclcleView = Utils.findRequiredViewAsType(source, com.shidouyx.waimai.R.id.content_view, "field 'orderReclcleView'", MyLRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",TextView.class);
        target.statusview = Utils.findRequiredViewAsType(source,R.id.multiplestatusview,"field 'statusview'", MultipleStatusView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so a repeated unbind is rejected before anything
        // is cleared.
        WaiMai_OrderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.orderReclcleView = null;
        target.tvTitle = null;
        target.statusview = null;
        target.tvSubTitle = null;
    }
}
