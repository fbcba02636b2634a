/*
 * Opens the app's web activities under Robolectric and plays the page's script by calling the
 * bridge object that the WebView registered as "android". A test logs in through BackendRule when
 * it needs to, opens a page with open() and makes bridge calls with call(). It then checks the URL
 * loaded, the activities started, the login cookie or the backend's stored rows. Results that
 * arrive later are awaited with BackendRule.waitFor.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorronor.backend.Pages;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.web.BasicJSInterface;
import com.dorronor.waimai.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Rule
    public BackendRule rule = new BackendRule();

    static WebActivity open(String url) {
        return Robolectric.buildActivity(WebActivity.class, WebActivity.buildIntentWithoutFlag(RuntimeEnvironment.getApplication(), url)).setup().get();
    }

    /** What the page's script does: window.android.appNativeMethod(JSON). */
    static void call(WebActivity activity, String function, String params) {
        // params is pasted in as raw JSON, so it must be a JSON value itself: a quoted string,
        // null or an object. For example, appNativeSetTitle with "订单详情" in quotes sends
        // {"function_name":"appNativeSetTitle","params":"订单详情"}.
        WebView web = activity.findViewById(R.id.webView);
        ((BasicJSInterface) shadowOf(web).getJavascriptInterface("android"))
                .appNativeMethod("{\"function_name\":\"" + function + "\",\"params\":" + params + "}");
        // Runs the tasks queued on the main looper, so UI work posted by the bridge is done before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static String loaded(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void payByCodeGoesBackToTheReturnPage() {
        rule.loginAs("3331234567");
        WebActivity activity = open(Pages.url("hongbao"));
        String back = Pages.url("coupons");
        // Pays package 1 with code money. Success shows as the WebView loading rebackurl, after
        // which user 1's money is 45.00.
        call(activity, "appNativePayByCode", "{\"from\":\"hbPackage\",\"code\":\"money\",\"package_id\":\"1\",\"rebackurl\":\"" + back + "\"}");
        BackendRule.waitFor(() -> back.equals(loaded(activity)));
        assertEquals("45.00", rule.backend.store.find("users", "uid", "1").get("money").getAsString());
    }

    @Test
    public void pageLoadsWithTheLoginAndItsBridgeCallsReachTheApp() {
        rule.loginAs("3331234567");
        String order = Pages.url("order?id=3");
        WebActivity activity = open(order);
        assertEquals(order, loaded(activity));
        // Opening the page also sets the KT-TOKEN cookie to Api.TOKEN for its URL.
        assertTrue(CookieManager.getInstance().getCookie(order).contains("KT-TOKEN=" + Api.TOKEN));

        call(activity, "appNativeSetTitle", "\"订单详情\"");
        assertEquals("订单详情", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        WebView web = activity.findViewById(R.id.webView);
        // History entries are pushed by hand so that back has a page to return to. With order and
        // then refund on the stack, onBackPressed later goes to order and keeps the activity open.
        shadowOf(web).pushEntryToHistory(order);
        String refund = Pages.url("refund?id=3");
        call(activity, "appNativeLoadLinkUrl", "{\"url\":\"" + refund + "\"}");
        assertEquals(refund, loaded(activity));
        shadowOf(web).pushEntryToHistory(refund);

        // true_type 3 opens PintuanGoodsDetailsActivity, while goodsDetail with no true_type opens
        // GoodsDetailActivity; both pass product_id through.
        call(activity, "appNativePushToProductDetail", "{\"product_id\":\"7\",\"true_type\":\"3\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PintuanGoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("product_id"));
        call(activity, "goodsDetail", "{\"product_id\":\"8\"}");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorronor.waimai.activity.GoodsDetailActivity", started.getComponent().getClassName());
        assertEquals("8", started.getStringExtra("product_id"));
        call(activity, "appNativeLoginApp", "null");
        assertEquals("com.dorronor.common.activity.Login2Activity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AddressTest.locate(45.4641, 9.1919);
        call(activity, "appNativeGetLocation", "null");
        // The location reaches the page with its two values in reverse order: locate(45.4641,
        // 9.1919) gives appSetJSLocation(9.1919,45.4641).
        BackendRule.waitFor(() -> "javascript:appSetJSLocation(9.1919,45.4641)".equals(shadowOf(web).getLastEvaluatedJavascript()));

        activity.onBackPressed();
        assertEquals(order, web.getUrl());
        assertFalse(activity.isFinishing());
        // Going home starts MainActivity with the action com.android.app.home and finishes the web
        // activity.
        call(activity, "appNativeGoBackToHomePage", "null");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.app.home", started.getAction());
        assertEquals("com.dorronor.waimai.activity.MainActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginFromThePageReloadsItWithTheNewCookie() throws Exception {
        String url = Pages.url("hongbao");
        // As the mine tab opens its pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewActivity.URL, url);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // The assignment compiles because WebViewActivity is a WebActivity, so call() and the
        // reload checks apply to it.
        WebActivity activity = controller.get();
        // getCookie gives null when the URL has no cookie at all, so this line also needs some
        // cookie to be present while logged out.
        assertFalse(CookieManager.getInstance().getCookie(url).contains("KT-TOKEN"));
        // The page is fetched with OkHttp outside the WebView so its HTML can be read; without the
        // token, the page offers appNativeLoginApp.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html.contains("appNativeLoginApp"));

        rule.loginAs("3331234567");
        // Pausing and resuming after a login reloads the WebView exactly once and puts the new
        // token in the cookie.
        controller.pause().resume();
        assertEquals(1, shadowOf((WebView) activity.findViewById(R.id.webView)).getReloadInvocations());
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie.contains("KT-TOKEN=" + Api.TOKEN));
        // Sending that cookie by hand returns the logged-in page, which tells the user they have
        // two packets.
        html = new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", cookie).build()).execute().body().string();
        assertTrue(html, html.contains("Lucia，你有 2 个红包。"));

        // After a logout, the bridge's reload call removes the token from the cookie.
        Auth.logout();
        call(activity, "appNativeReloadWebViewCurrentPage", "null");
        assertFalse(CookieManager.getInstance().getCookie(url).contains("KT-TOKEN"));
    }

    @Test
    public void anOrderActionGoesToThePathsOfTheOrdersKind() {
        rule.loginAs("3331234567");
        // The mall order list's detail link, and the takeaway order page.
        WebActivity mall = open(rule.backend.store.db.get("web_root").getAsString() + "/mall/order_detail?order_id=3002");
        call(mall, "appNativeOrderAction", "{\"order_function\":\"confirm\",\"order_id\":\"3002\"}");
        BackendRule.waitFor(() -> "8".equals(rule.backend.store.find("orders", "order_id", "3002").get("order_status").getAsString()));
        WebActivity takeaway = open(Pages.url("order?id=1002"));
        call(takeaway, "appNativeOrderAction", "{\"order_function\":\"confirm\",\"order_id\":\"1002\"}");
        BackendRule.waitFor(() -> "8".equals(rule.backend.store.find("orders", "order_id", "1002").get("order_status").getAsString()));
    }
}
