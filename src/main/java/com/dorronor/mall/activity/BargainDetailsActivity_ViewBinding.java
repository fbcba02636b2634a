/*
 * Binds the msvMultiple view of a BargainDetailsActivity, found by id in a source view, and clears
 * it on unbind. The one-argument constructor searches the activity's window decor view, so the
 * layout must already be set before binding.
 */
package com.dorronor.mall.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.shidouyx.waimai.R;

public final class BargainDetailsActivity_ViewBinding implements Unbinder {
    private BargainDetailsActivity target;

    public BargainDetailsActivity_ViewBinding(BargainDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BargainDetailsActivity_ViewBinding(BargainDetailsActivity target, View source) {
        this.target = target;

        target.msvMultiple = Utils.findRequiredViewAsType(source, R.id.msvMultiple, "field 'msvMultiple'", MultipleStatusView.class);
    }

    @Override
    public void unbind() {
        BargainDetailsActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msvMultiple = null;
    }
}
