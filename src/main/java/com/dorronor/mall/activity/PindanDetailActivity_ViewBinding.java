/*
 * Connects a PindanDetailActivity to its layout. The constructor looks up each required view by id
 * in a source view, casts it and stores it in the activity's fields. It also routes clicks on five
 * text views to the activity's onClick. unbind nulls those fields and detaches the listeners.
 * Binding must happen after the layout is inflated, and unbind may run only once.
 */
package com.dorronor.mall.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.dorronor.mall.widget.CountdownView;
import com.shidouyx.waimai.R;

public final class PindanDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and checked there as the marker that unbinding already happened.
     */
    private PindanDetailActivity target;

    /**
     * The binding keeps its own references to the clickable views so unbind can remove their
     * listeners, whatever the activity has since done with its fields.
     */
    private View tvWxView;
    private View tvCircleFriendsView;
    private View tvQqView;
    private View tvQqZoneView;
    private View tvSaveView;

    /**
     * Searches the window's decor view, so setContentView must already have run; otherwise the
     * first required lookup throws.
     */
    public PindanDetailActivity_ViewBinding(PindanDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous click listeners can capture it. They keep that reference
     * after unbind clears this.target, which is why unbind also removes them.
     */
    public PindanDetailActivity_ViewBinding(final PindanDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The string names the field in that error message.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // Ids come from two R classes, com.shidouyx.waimai.R and com.dorronor.waimai.R. Each must
        // resolve to a view in the same inflated layout.
        target.llHeadImages = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.ll_head_images, "field 'llHeadImages'", LinearLayout.class);
        target.tvPindanStatus = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_pindan_status, "field 'tvPindanStatus'", TextView.class);
        target.clPindanInfo = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.cl_pindan_info, "field 'clPindanInfo'", ConstraintLayout.class);
        View view;
        // Each clickable view is fetched first as a plain View, so the same reference can be kept
        // for listener removal, then cast for the activity's field.
        view = Utils.findRequiredView(source, R.id.tv_wx, "field 'tvWx' and method 'onClick'");
        target.tvWx = Utils.castView(view, R.id.tv_wx, "field 'tvWx'", TextView.class);
        tvWxView = view;
        // DebouncingOnClickListener ignores further clicks until a reset it posts to the main
        // thread has run, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five views share this handler, so onClick must tell them apart by v's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_circle_friends, "field 'tvCircleFriends' and method 'onClick'");
        target.tvCircleFriends = Utils.castView(view, R.id.tv_circle_friends, "field 'tvCircleFriends'", TextView.class);
        tvCircleFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onClick'");
        target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
        tvQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq_zone, "field 'tvQqZone' and method 'onClick'");
        target.tvQqZone = Utils.castView(view, R.id.tv_qq_zone, "field 'tvQqZone'", TextView.class);
        tvQqZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining views are bound to fields without listeners, and each id must still exist
        // in the layout.
        target.clShareContainer = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.cl_share_container, "field 'clShareContainer'", ConstraintLayout.class);
        target.ivGoodsPic = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_goods_pic, "field 'ivGoodsPic'", ImageView.class);
        target.ivApplicationIcon = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_application_icon, "field 'ivApplicationIcon'", ImageView.class);
        target.ivCustomerPic = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_customer_pic, "field 'ivCustomerPic'", ImageView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvGoodsPrice = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        target.nsvList = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
        target.msvMultiple = Utils.findRequiredViewAsType(source, R.id.msv_multiple, "field 'msvMultiple'", MultipleStatusView.class);
        target.cvCard = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.cv_card, "field 'cvCard'", CardView.class);
        target.tvGoHome = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_go_home, "field 'tvGoHome'", TextView.class);
        // A view of any class other than CountdownView at this id makes the cast fail with an
        // exception.
        target.cvCountdown = Utils.findRequiredViewAsType(source, R.id.cvCountdown, "field 'cvCountdown'", CountdownView.class);
    }

    @Override
    public void unbind() {
        PindanDetailActivity target = this.target;
        // Stops a second call, which would otherwise reach the listener views after they were set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the activity no longer refers to the old layout's views, and
        // any activity code that reads them after unbind gets null.
        target.backIv = null;
        target.titleTv = null;
        target.llHeadImages = null;
        target.tvPindanStatus = null;
        target.clPindanInfo = null;
        target.tvWx = null;
        target.tvCircleFriends = null;
        target.tvQq = null;
        target.tvQqZone = null;
        target.tvSave = null;
        target.clShareContainer = null;
        target.ivGoodsPic = null;
        target.ivApplicationIcon = null;
        target.ivCustomerPic = null;
        target.tvCustomerName = null;
        target.ivQrCode = null;
        target.tvGoodsName = null;
        target.tvShopName = null;
        target.tvGoodsPrice = null;
        target.tvOriginalPrice = null;
        target.nsvList = null;
        target.msvMultiple = null;
        target.cvCard = null;
        target.tvGoHome = null;
        target.cvCountdown = null;

        // Listeners are removed through the binding's own references, so this still works if the
        // activity replaced its fields. Each reference is then nulled so the binding drops the
        // view.
        tvWxView.setOnClickListener(null);
        tvWxView = null;
        tvCircleFriendsView.setOnClickListener(null);
        tvCircleFriendsView = null;
        tvQqView.setOnClickListener(null);
        tvQqView = null;
        tvQqZoneView.setOnClickListener(null);
        tvQqZoneView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
