/*
 * Hosts mall and takeaway web pages in a WebView and answers the page's calls to native code. The
 * page reaches the app through BasicJSInterface, which calls back into this activity's
 * WebInterface methods: for navigation, titles, share data, right-hand buttons, location, image
 * preview, payment and order actions. Every load and reload first syncs the login cookies and
 * records Api.TOKEN in cookieToken. onResume compares that value with the current token so the
 * page reloads after a login change. Share, location and pay results come back through the
 * listener methods this activity implements.
 */
package com.dorronor.mall.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dorronor.common.model.ShareTypeBean;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.web.BasicJSInterface;
import com.dorronor.mall.web.CookieUtils;
import com.dorronor.mall.web.WebInterface;
import com.dorronor.mall.web.pojo.GoodsInfoBean;
import com.dorronor.mall.web.pojo.NativOrderMethodBean;
import com.dorronor.mall.web.pojo.PaymentInfoBean;
import com.dorronor.mall.web.pojo.RightButtonConfigBean;
import com.dorronor.mall.web.pojo.ShopInfoBean;
import com.dorronor.mall.web.pojo.WebShareInfoBean;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.gms.GoogleUtil;
import com.dorronor.waimai.gms.bean.GmsLocation;
import com.dorronor.waimai.gms.location.IGMSLocationChengedListener;
import com.dorronor.waimai.interfaces.WebPayContact;
import com.dorronor.waimai.interfaces.imp.ImpWebPayPresenter;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * A web page (extra "url") loaded with the login cookies; the page calls the app through
 * BasicJSInterface, registered as "android". Back goes back in the page history first.
 */
public class WebActivity extends AppCompatActivity implements WebInterface, IGMSLocationChengedListener, UMShareListener, WebPayContact.WebPayView {
    /**
     * The page's scripts reach the bridge object under this global name.
     */
    public static final String JS_NAME = "android";
    private WebView webView;
    private ImpWebPayPresenter payPresenter;
    private TextView tvTitle;
    private LinearLayout llRight;
    /**
     * Kept in a field so the location callback can push coordinates back into the page through the
     * same bridge object.
     */
    private BasicJSInterface jsInterface;
    private WebShareInfoBean shareInfo;
    /**
     * The token that was current at the last cookie sync. onResume reloads the page when Api.TOKEN
     * no longer equals it.
     */
    private String cookieToken;

    public static Intent buildIntent(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets a caller that is not an Activity, such as a service or the
        // application context, start this page.
        return buildIntentWithoutFlag(context, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent buildIntentWithoutFlag(Context context, String url) {
        return new Intent(context, WebActivity.class).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webView);
        tvTitle = findViewById(R.id.tvTitle);
        llRight = findViewById(R.id.llRight);
        // The back arrow uses onBackPressed, so it also steps back through the page history before
        // it closes the screen.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // In the share menu, item 0 shares to a WeChat chat and item 1 shares to the WeChat
        // moments circle.
        findViewById(R.id.tvShare).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.web_share_wechat), getString(R.string.web_share_circle)},
                        (dialog, which) -> share(which == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE))
                .show());
        // JavaScript and DOM storage are turned on so the page scripts and the bridge can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        jsInterface = new BasicJSInterface(this);
        webView.addJavascriptInterface(jsInterface, JS_NAME);
        // The first load goes through appNativeLoadLinkUrl, so the cookies are synced and
        // cookieToken is set before onResume first checks it.
        appNativeLoadLinkUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the login screen: the page gets the new login.
        if (!Api.TOKEN.equals(cookieToken)) {
            appNativeReloadWebViewCurrentPage();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // payPresenter only exists after the page has asked for a code payment, so it is detached
        // only when it was created.
        if (payPresenter != null) {
            payPresenter.detache();
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void configRightButton(List<RightButtonConfigBean> list) {
        // Old buttons are cleared first, so each call replaces the bar instead of adding to it. An
        // empty list leaves the bar empty.
        llRight.removeAllViews();
        for (RightButtonConfigBean button : list) {
            TextView view = new TextView(this);
            view.setText(button.title);
            view.setTextColor(Color.WHITE);
            view.setGravity(android.view.Gravity.CENTER);
            view.setPadding(24, 0, 24, 0);
            // Each button loads its own url through the same cookie-syncing path as any other
            // link.
            view.setOnClickListener(v -> appNativeLoadLinkUrl(button.url));
            llRight.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void appNativeShareInfo(WebShareInfoBean bean) {
        // Shares started after this use the page's link, title and description instead of the
        // current URL and the title bar.
        shareInfo = bean;
        findViewById(R.id.tvShare).setVisibility(View.VISIBLE);
    }

    @Override
    public void appNativeShareWithType(ShareTypeBean bean) {
        // Only a type of exactly "circle" shares to moments. Any other value, null included,
        // shares to a WeChat chat.
        share("circle".equals(bean.type) ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
    }

    /** Shares what the page set with appNativeShareInfo, else the page itself. */
    private void share(SHARE_MEDIA platform) {
        // With no share info, the shared link is the WebView's current URL and the title is the
        // title bar text, with no description.
        UMWeb web = new UMWeb(shareInfo == null ? webView.getUrl() : shareInfo.link);
        web.setTitle(shareInfo == null ? tvTitle.getText().toString() : shareInfo.title);
        if (shareInfo != null) {
            web.setDescription(shareInfo.desc);
        }
        // The callback is this activity, so the toasts in onResult and onError report the outcome.
        // Start and cancel show nothing.
        new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(this).share();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtil.show(R.string.web_share_done);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtil.show(R.string.web_share_failed);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    @Override
    public void appNativePayOrderWithInfo(PaymentInfoBean paymentInfo) {
        startActivity(MallPayActivity.buildIntent(this, paymentInfo.order_id, paymentInfo.amount, paymentInfo.end_pay_time));
    }

    @Override
    public void appNativeGoBackToHomePage() {
        // Opens the main screen by class name. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance and drops the activities above it, and finish() also closes this page.
        startActivity(new Intent("com.android.app.home").setClassName(this, "com.dorronor.waimai.activity.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void appNativeGoBackToNativePage() {
        finish();
    }

    @Override
    public void appNativeReloadWebViewCurrentPage() {
        // Reloads the current URL with freshly synced cookies and records the token, so onResume
        // does not reload a second time.
        CookieUtils.synchronizedCookie(webView.getUrl(), null);
        cookieToken = Api.TOKEN;
        webView.reload();
    }

    @Override
    public void appNativeGetLocation() {
        // The result arrives in onGMSLocationChenged, or in the failure or permission-denied
        // callback below.
        GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(this, this);
    }

    @Override
    public void onGMSLocationChenged(GmsLocation location) {
        GmsLocation.Location current = location.getCurrentLocation();
        // The coordinates go to the page as strings, longitude first and then latitude.
        jsInterface.appSetJSLocation(webView, String.valueOf(current.latlng.longitude), String.valueOf(current.latlng.latitude));
    }

    @Override
    public void onGMSLocationFailure(Throwable throwable) {
        ToastUtil.show(R.string.定位失败);
    }

    @Override
    public void onGmsLocationPermisstionDenied() {
        ToastUtil.show(R.string.定位服务未开启);
    }

    @Override
    public void appNativePreviewImages(List<String> urls) {
        // Shows the URLs full screen as a swipeable pager. Each page is an ImageView loaded by
        // Glide, and tapping any image closes the whole dialog.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(WebActivity.this);
                Glide.with(WebActivity.this).load(urls.get(position)).into(image);
                image.setOnClickListener(v -> dialog.dismiss());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        dialog.setContentView(pager);
        dialog.show();
    }

    @Override
    public void appNativeLoadLinkUrl(String url) {
        // The cookies are synced before loadUrl so the request carries the current login. The
        // token is recorded so a later login change can be detected.
        CookieUtils.synchronizedCookie(url, null);
        cookieToken = Api.TOKEN;
        webView.loadUrl(url);
    }

    @Override
    public void appNativeLoginApp() {
        // After the login screen returns, onResume sees the new token and reloads the page with
        // it.
        startActivity(Utils.getLoginIntent(this));
    }

    @Override
    public void appNativeSetTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void appNativePayByCode(WebPaymentJson paymentInfo) {
        // The presenter is made on the first code payment and then reused for later ones.
        if (payPresenter == null) {
            payPresenter = new ImpWebPayPresenter(this, this);
        }
        payPresenter.goToPay(paymentInfo);
    }

    @Override
    public void onReback(String url) {
        // The URL the pay flow returns is loaded with the login cookies, like any page link.
        appNativeLoadLinkUrl(url);
    }

    @Override
    public void onPayError(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Posts the order action and reloads the page: a mall page's (under /mall/) to
     * client/mall/order/<order_function>, any other to client/waimai/order/<order_function>.
     */
    @Override
    public void mallOrderOperation(NativOrderMethodBean bean) {
        JsonObject json = new JsonObject();
        json.addProperty("order_id", bean.order_id);
        // String.valueOf turns a null URL into "null", which counts as a takeaway page. For
        // example, a page under /mall/ with order_function "F" posts to client/mall/order/F.
        String kind = String.valueOf(webView.getUrl()).contains("/mall/") ? "mall" : "waimai";
        HttpUtils.postUrlWithBaseResponse(this, "client/" + kind + "/order/" + bean.order_function, json.toString(), true,
                new OnRequestSuccess<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Object> response) {
                        // The server's message is shown whatever the result, but the page reloads
                        // only when error is 0.
                        ToastUtil.show(response.getMessage());
                        if (response.getError() == 0) {
                            appNativeReloadWebViewCurrentPage();
                        }
                    }
                });
    }

    @Override
    public void appNativePushToShopYellowPage(ShopInfoBean bean) {
        startActivity(ShopActivity.buildMultiPersonOrderingIntent(this, bean.shop_id, new OrderingPersonBean("-1", "", 1)));
    }

    @Override
    public void appNativePushToShopHomePage(ShopInfoBean bean) {
        startActivity(new Intent(this, MallShopHomeActivity.class).putExtra("shopId", bean.shop_id));
    }

    @Override
    public void appNativePushToProductDetail(GoodsInfoBean bean) {
        String id = bean.getProduct_id();
        // A true_type of "2" opens the bargain page and "3" opens the group-buy page. Any other
        // value, null included, opens the rush-buy page. MallGoodsAdapter.goodsIntent uses the
        // same mapping.
        startActivity("2".equals(bean.true_type) ? BargainGoodsDetailsActivity.buildIntent(this, id)
                : "3".equals(bean.true_type) ? PintuanGoodsDetailsActivity.buildIntent(this, id)
                : QiangGouGoodsDetailActivity.buildIntent(this, id));
    }

    @Override
    public void goodsDetail(String productId) {
        // The goods page is named by a class-name string rather than a class reference.
        startActivity(new Intent().setClassName(this, "com.dorronor.waimai.activity.GoodsDetailActivity").putExtra("product_id", productId));
    }
}
