/*
 * Loads the shop by id; once the reply arrives it fills the header, builds a one-page goods pager
 * and computes the cart bar. Cart state lives in SaveCommodityUtils storage, not in this class.
 * refreshCart reads it again on resume, on every REFRESH_COMMODITY event and after the sheet
 * opens. shopDetail is null until the load succeeds, and clicks, cart refresh and checkout all do
 * nothing before then. The hot list is a static field that other classes read through getHotComm,
 * and it is rebuilt on each load.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.classic.common.MultipleStatusView;
import com.coorchice.library.SuperTextView;
import com.dorronor.common.model.Response_WaiMai_Home;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.MoneyFormatKt;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.ShopCarListAdapter;
import com.dorronor.waimai.fragment.CategoryFragment;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.MarketProductsInfoBean;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A takeaway shop's page (extras "shop_id", "ordering_person"): its header, its goods by category,
 * the cart bar with count, price, minimum-order and delivery notes, the cart sheet and checkout.
 */
public class ShopActivity extends AppCompatActivity {
    /** MessageEvent message: cart counts changed. */
    public static final String REFRESH_COMMODITY = "refresh_commodity";
    /**
     * Static, so it holds the last loaded shop's hot ids until another shop loads, and every
     * caller of getHotComm shares it.
     */
    private static final List<String> hotComm = new ArrayList<>();

    /**
     * These views are package-private so ButterKnife.bind(this) can assign them; they are null
     * until that call in onCreate.
     */
    ImageView ivShopLogo;
    Toolbar toolbar;
    TabLayout toolbarTab;
    ViewPager mainVpContainer;
    CoordinatorLayout rootLayout;
    ImageView imgCart;
    TextView tvCount;
    RelativeLayout rlShopCart;
    TextView tvCost;
    TextView tvTips;
    TextView tvSubmit;
    LinearLayout llBottom;
    LinearLayout rlBottom;
    ViewGroup anim_mask_layout;
    BottomSheetLayout shopCartLayout;
    BottomSheetLayout minatoLayout;
    BottomSheetLayout formatLayout;
    FrameLayout contentLayout;
    MultipleStatusView statusView;
    ImageView ivMore;
    TextView tvSelected;
    TextView tvOldCost;
    TextView tvZiti;
    TextView tvBottomTip;
    TextView tvDeliverPrice;
    TextView tvPindan;
    TextView tvCouponPrice;
    TextView tvCouponsInfo;
    ConstraintLayout clCoupons;
    ImageView ivHeaderBg;
    TextView tvShopName;
    SuperTextView tvShopStatus;
    TextView tvAnnouncement;
    TextView tvDeliveryInfo;
    TextView tvActivityTag;
    TextView tvActivityCount;
    TextView tvActivityInfo;
    ConstraintLayout clActivities;
    LinearLayout llActivityTagContainer;
    TextView tvActivityCount2;
    ConstraintLayout clYouhui;
    TextView tvDeliveryTime;
    ConstraintLayout clDeliveryInfo;
    TextView tvAnnouncementDetail;
    ConstraintLayout clAnnouncement;
    NestedScrollView nsvDetail;
    FrameLayout head;
    FrameLayout fmBehavior;
    View vForegroundLayer;
    FrameLayout fmBottomArrow;
    TextView tvTitle;

    private String shopId;
    /**
     * Whose cart lines are shown; "-1" with count 1 is the default single orderer.
     */
    private OrderingPersonBean orderingPersonBean;
    private ShopDetail shopDetail;
    private ShopCarListAdapter cartAdapter;
    /**
     * Inflated the first time the cart sheet opens and reused after that; cartAdapter is created
     * with it, so both stay null until then.
     */
    private View cartSheet;

    /** Product ids of the open shop's hot list. */
    public static List<String> getHotComm() {
        return hotComm;
    }

    public static Intent buildMultiPersonOrderingIntent(Context context, String shopId, OrderingPersonBean orderingPersonBean) {
        return new Intent(context, ShopActivity.class).putExtra("shop_id", shopId).putExtra("ordering_person", orderingPersonBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Must follow setContentView so the bound views exist; the retry listener below already
        // uses statusView from it.
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shop_id");
        orderingPersonBean = (OrderingPersonBean) getIntent().getSerializableExtra("ordering_person");
        if (orderingPersonBean == null) {
            orderingPersonBean = new OrderingPersonBean("-1", "", 1);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // A failed load shows the error state, and its retry runs the same load again.
        statusView.setOnRetryClickListener(v -> loadShop());
        // Registered before the load, so a cart event that arrives while loading still reaches
        // onMessageEvent; refreshCart ignores it until shopDetail is set.
        EventBus.getDefault().register(this);
        loadShop();
    }

    private void loadShop() {
        statusView.showLoading();
        JsonObject json = new JsonObject();
        json.addProperty("shop_id", shopId);
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/detail", json.toString(), false, new OnRequestSuccess<Response_WaiMai_Home>() {
            @Override
            public void onSuccess(String url, Response_WaiMai_Home data) {
                // error is compared with the string "0"; any other value shows the error state and
                // leaves the page untouched.
                if (!"0".equals(data.error)) {
                    statusView.showError();
                    return;
                }
                showShop(data.data.detail);
            }

            @Override
            public void onFailure(Exception e) {
                statusView.showError();
            }
        });
    }

    private void showShop(ShopDetail detail) {
        shopDetail = detail;
        // The shop info is stored before the cart is computed at the end of this method.
        SaveCommodityUtils.addShopInfo(detail);
        hotComm.clear();
        // Hot ids are collected only when the first category's cate_id is "hot", and then from
        // every group in firstgroup_items; otherwise the list stays empty after the clear.
        if (detail.items != null && !detail.items.isEmpty() && "hot".equals(detail.items.get(0).cate_id)) {
            for (MarketProductsInfoBean group : detail.firstgroup_items) {
                for (com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity product : group.products) {
                    hotComm.add(product.product_id);
                }
            }
        }
        tvTitle.setText(detail.title);
        tvShopName.setText(detail.title);
        CommonUtilsKt.loadImage(ivShopLogo, detail.logo == null ? "" : detail.logo);
        tvShopStatus.setText(isOpen() ? R.string.营业中 : R.string.休息中);
        tvDeliveryInfo.setText(getString(R.string.shop_delivery_info, MoneyFormatKt.moneyFormat(detail.min_amount), MoneyFormatKt.moneyFormat(detail.freight)));
        tvAnnouncement.setText(detail.notice);
        tvAnnouncementDetail.setText(detail.notice);
        tvDeliveryTime.setText(getString(R.string.shop_pei_time, detail.pei_time));
        tvActivityInfo.setText(detail.reduce_desc);
        clActivities.setVisibility(TextUtils.isEmpty(detail.reduce_desc) ? View.GONE : View.VISIBLE);
        tvBottomTip.setText(detail.reduce_desc);
        // The single page always returns this same fragment instance, which holds the shop detail.
        CategoryFragment goods = new CategoryFragment();
        goods.setMShopDetail(detail);
        mainVpContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return goods;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.shop_goods);
            }
        });
        // Called after setAdapter, so the one tab takes its title from getPageTitle.
        toolbarTab.setupWithViewPager(mainVpContainer);
        statusView.showContent();
        // This is the first cart computation, now that shopDetail is set.
        refreshCart();
    }

    private boolean isOpen() {
        // The shop counts as open only when both status fields are "1"; otherwise checkout refuses
        // and the header shows the resting label.
        return "1".equals(shopDetail.yysj_status) && "1".equals(shopDetail.yy_status);
    }

    /** The cart bar and the cart sheet from the stored lines of this shop and person. */
    private void refreshCart() {
        if (shopDetail == null) {
            return;
        }
        // Lines of this shop and orderer are repriced through caculateDiscountedPrice with
        // getXianGou(shopId) before they are summed.
        List<Commodity> lines = SaveCommodityUtils.caculateDiscountedPrice(
                SaveCommodityUtils.getCommodityList(shopId, orderingPersonBean.getOrderingPersonId()), SaveCommodityUtils.getXianGou(shopId));
        int count = 0;
        double cost = 0;
        double oldCost = 0;
        for (Commodity line : lines) {
            count += line.getCount();
            cost += line.getTotalPrice();
            oldCost += line.getOldTotalPrice();
        }
        // Package fees are taken for the shop cart. They are added to both shown totals but not to
        // the minimum-order check below.
        double packagePrice = SaveCommodityUtils.getShopCartPagePrices(shopId);
        tvCount.setText(String.valueOf(count));
        tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCost.setText(CommonUtilsKt.moneyFormat(cost + packagePrice));
        tvOldCost.setText(CommonUtilsKt.moneyFormat(oldCost + packagePrice));
        // OR-ing the strike flag keeps it set no matter how often this runs.
        tvOldCost.setPaintFlags(tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldCost.setVisibility(oldCost > cost ? View.VISIBLE : View.GONE);
        tvDeliverPrice.setText(getString(R.string.shop_freight, MoneyFormatKt.moneyFormat(shopDetail.freight)));
        double minAmount = Utils.parseDouble(shopDetail.min_amount);
        // Checkout shows only with at least one item and a goods cost at or above min_amount. With
        // min 20 and cost 15, the tip says 5 is short and submit is hidden; with cost 20 the tip
        // hides and submit shows. An empty cart shows the minimum itself.
        boolean reached = count > 0 && cost >= minAmount;
        tvTips.setText(count == 0 ? getString(R.string.shop_min, MoneyFormatKt.moneyFormat(shopDetail.min_amount))
                : getString(R.string.shop_short, CommonUtilsKt.moneyFormat(minAmount - cost)));
        tvTips.setVisibility(reached ? View.GONE : View.VISIBLE);
        tvSubmit.setVisibility(reached ? View.VISIBLE : View.GONE);
        // There is no adapter to update until the sheet has been opened once.
        if (cartAdapter != null) {
            cartAdapter.setData(lines);
            cartAdapter.setTotalPackagePrice(packagePrice);
            cartAdapter.notifyDataSetChanged();
        }
        // An emptied cart closes the sheet, for example after the last item is removed from inside
        // it.
        if (count == 0) {
            shopCartLayout.dismissSheet();
        }
    }

    /**
     * Tells llBottom, tvSubmit and ivMore apart by identity; clicks that come before the shop has
     * loaded are dropped.
     */
    void onBindClick(View view) {
        if (shopDetail == null) {
            return;
        }
        if (view == llBottom) {
            toggleCartSheet();
        } else if (view == tvSubmit) {
            checkout();
        } else if (view == ivMore) {
            // ivMore toggles the detail panel and its foreground layer together.
            int visibility = nsvDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            nsvDetail.setVisibility(visibility);
            vForegroundLayer.setVisibility(visibility);
        }
    }

    private void toggleCartSheet() {
        if (shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
            return;
        }
        // An empty cart does not open the sheet.
        if (SaveCommodityUtils.getShopCartCommCount(shopId) == 0) {
            return;
        }
        if (cartSheet == null) {
            cartSheet = LayoutInflater.from(this).inflate(R.layout.layout_shop_cart_sheet, shopCartLayout, false);
            RecyclerView list = cartSheet.findViewById(R.id.rv_cart);
            list.setLayoutManager(new LinearLayoutManager(this));
            cartAdapter = new ShopCarListAdapter(this, orderingPersonBean);
            list.setAdapter(cartAdapter);
        }
        shopCartLayout.showWithSheetView(cartSheet);
        // Fills the new or reused adapter with the current lines after the sheet is shown.
        refreshCart();
    }

    private void checkout() {
        // Without a token the user is sent to log in first; a closed shop is refused with a toast.
        if (TextUtils.isEmpty(Api.TOKEN)) {
            Utils.GoLogin(this);
        } else if (!isOpen()) {
            ToastUtil.show(R.string.已打烊);
        } else {
            // formatCommodities turns the stored lines into the product string that
            // ConfirmOrderActivity sends; type is passed as 0.
            startActivity(ConfirmOrderActivity.buindIntentForMultiPerson(this, SaveCommodityUtils.formatCommodities(shopId), shopId,
                    shopDetail.pei_type, 0, orderingPersonBean.isMutiPersonOrdering()));
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Posted after cart changes here or in other screens, for example by ConfirmOrderActivity
        // after an order is created.
        if (REFRESH_COMMODITY.equals(event.message)) {
            refreshCart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes on return, since the cart may have changed on another screen while this one
        // was paused.
        refreshCart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
