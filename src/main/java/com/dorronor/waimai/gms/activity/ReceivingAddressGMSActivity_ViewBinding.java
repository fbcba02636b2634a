/*
 * Connects ReceivingAddressGMSActivity's annotated fields to the views of its layout and routes
 * clicks on six of them to the activity's onClick; unbind undoes both. The constructor finds each
 * required view by id, checks its type and stores it in the activity. Each clickable view is also
 * kept in a view field of its own so unbind can detach its listener. unbind may run only once per
 * binding; a second call throws.
 */
package com.dorronor.waimai.gms.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.shidouyx.waimai.R;

public class ReceivingAddressGMSActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null doubles as the "already cleared" marker checked there.
     */
    private ReceivingAddressGMSActivity target;

    /**
     * The six views that got click listeners, kept only so unbind can remove those listeners
     * again.
     */
    private View view7f0902f5;
    private View view7f0908a9;
    private View view7f090810;
    private View view7f0905eb;
    private View view7f09090f;
    private View view7f0905cf;

    public ReceivingAddressGMSActivity_ViewBinding(ReceivingAddressGMSActivity target) {
        // Searches the activity's whole window from the decor view, so the layout must already be
        // set; the activity binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ReceivingAddressGMSActivity_ViewBinding(final ReceivingAddressGMSActivity target, View source) {
        this.target = target;

        View view;
        // Throws when no view has this id. The description names the field and the method that
        // need it, so that error says what is missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0902f5 = view;
        // The debouncing listener drops a click that comes too soon after the one before, so a
        // quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Apart from iv_back, every id in this class comes from the com.dorronor.waimai R class.
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_manager_address, "field 'tvManagerAddress' and method 'onClick'");
        target.tvManagerAddress = Utils.castView(view, com.dorronor.waimai.R.id.tv_manager_address, "field 'tvManagerAddress'", TextView.class);
        view7f0908a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_city_name, "field 'tvCityName' and method 'onClick'");
        target.tvCityName = Utils.castView(view, com.dorronor.waimai.R.id.tv_city_name, "field 'tvCityName'", TextView.class);
        view7f090810 = view;
        // tv_city_name is in the @OnClick list, but onClick has no case for it, so its clicks
        // reach the default branch and do nothing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivSearch is bound without a listener; search clicks come from the surrounding
        // rl_search_bar.
        target.ivSearch = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_search, "field 'ivSearch'", ImageView.class);
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.rl_search_bar, "field 'rlSearchBar' and method 'onClick'");
        target.rlSearchBar = Utils.castView(view, com.dorronor.waimai.R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
        view7f0905eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views bound only as fields: found by id and type-checked, but with no click handling.
        target.appBarLayout = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tvCurrentLocation = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_relocation, "field 'tvRelocation' and method 'onClick'");
        target.tvRelocation = Utils.castView(view, com.dorronor.waimai.R.id.tv_relocation, "field 'tvRelocation'", TextView.class);
        view7f09090f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.rl_current_location, "field 'rlCurrentLocation' and method 'onClick'");
        target.rlCurrentLocation = Utils.castView(view, com.dorronor.waimai.R.id.rl_current_location, "field 'rlCurrentLocation'", RelativeLayout.class);
        view7f0905cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMyAddress = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_my_address, "field 'tvMyAddress'", TextView.class);
        target.llMyReceiving = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.ll_my_receiving, "field 'llMyReceiving'", LinearLayout.class);
        target.rvMyAddress = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rv_my_receiving_address, "field 'rvMyAddress'", RecyclerView.class);
        target.rvNearbyAddress = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rv_nearby_address, "field 'rvNearbyAddress'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReceivingAddressGMSActivity target = this.target;
        // Guards against a second unbind, after which target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the activity no longer refers to views once the binding is
        // released.
        target.ivBack = null;
        target.tvManagerAddress = null;
        target.tvCityName = null;
        target.ivSearch = null;
        target.rlSearchBar = null;
        target.appBarLayout = null;
        target.tvCurrentLocation = null;
        target.tvRelocation = null;
        target.rlCurrentLocation = null;
        target.tvMyAddress = null;
        target.llMyReceiving = null;
        target.rvMyAddress = null;
        target.rvNearbyAddress = null;

        // Removes each listener before dropping the view, so these views can no longer call back
        // into the activity.
        view7f0902f5.setOnClickListener(null);
        view7f0902f5 = null;
        view7f0908a9.setOnClickListener(null);
        view7f0908a9 = null;
        view7f090810.setOnClickListener(null);
        view7f090810 = null;
        view7f0905eb.setOnClickListener(null);
        view7f0905eb = null;
        view7f09090f.setOnClickListener(null);
        view7f09090f = null;
        view7f0905cf.setOnClickListener(null);
        view7f0905cf = null;
    }
}
