/*
 * Binds the mall's list adapters inside a bare AppCompatActivity and checks each row's text,
 * visibility and started intent, using products and coupons read from the rule's Store. show()
 * hosts an adapter in a fresh RecyclerView, and rebound() reuses one holder across two items. The
 * news and countdown tests drive real layouts by touch and by time. idle() advances Robolectric's
 * paused main looper, so posted layouts and backend answers get processed.
 */
package com.dorronor.mall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.HpTimedRushBuyBean;
import com.dorronor.common.model.NewsComponent;
import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.adapter.NewsAdapter;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NewsCategory;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity;
import com.dorronor.mall.model.GroupBuyProductBean;
import com.dorronor.mall.model.HpRecommendBean;
import com.dorronor.mall.model.YpCouponBean;
import com.dorronor.mall.model.YpGroupBuyBean;
import com.dorronor.mall.model.YpRecommendBean;
import com.dorronor.mall.model.YpRushBuyBean;
import com.dorronor.mall.utils.HpModuleParser;
import com.dorronor.mall.widget.CountdownView;
import com.dorronor.waimai.BackendRule;
import com.dorronor.waimai.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import kotlin.Unit;

/** The mall's lists: goods cards, coupons, news and the rush-buy countdown. */
@RunWith(RobolectricTestRunner.class)
public class MallListsTest {
    @Rule
    public BackendRule rule = new BackendRule();
    private final Gson gson = new Gson();
    /**
     * Holds the last activity built. rebound() uses it as the holder's parent context, so it must
     * be set before rebound() is called.
     */
    private AppCompatActivity host;

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Idling lays the list out, so getChildAt(0) is the first bound row.
        idle();
        return list;
    }

    /** A mall product of the store as the given list item. */
    private <T> T product(int index, Class<T> type) {
        // Parses the stored product into whichever bean an adapter takes, so one stored product
        // can feed several card types.
        return gson.fromJson(rule.backend.store.list("mall_products").get(index), type);
    }

    private static void idle() {
        // Runs the layout passes and delayed tasks that fall due within the 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent tap(View view) {
        view.performClick();
        // Reads from the application shadow, which records activity starts made from any context
        // in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String productId, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(productId, intent.getStringExtra("product_id"));
    }

    @Test
    public void mallCardsShowTheirGoodsAndOpenTheirGoodsPage() {
        YpRecommendAdapter recommend = new YpRecommendAdapter();
        // Store index 3 holds product 104, and this card shows its price with two decimals.
        recommend.getData().add(product(3, YpRecommendBean.ItemsBean.class));
        View apples = show(recommend).getChildAt(0);
        assertEquals("红富士苹果", text(apples, R.id.tvTitle));
        assertEquals("€12.50", text(apples, R.id.tvPrice));
        assertOpens(QiangGouGoodsDetailActivity.class, "104", tap(apples));

        YpRushBuyAdapter rush = new YpRushBuyAdapter();
        rush.getData().add(product(0, YpRushBuyBean.ItemsBean.class));
        View cup = show(rush).getChildAt(0);
        assertEquals("€19.90", text(cup, R.id.tvPrice));
        // The surplus label shows the remaining activity stock, 3 for product 101.
        assertEquals("仅剩3", text(cup, R.id.tvSurplus));
        assertOpens(QiangGouGoodsDetailActivity.class, "101", tap(cup));

        YpGroupBuyBean.ItemsBean cherries = product(2, YpGroupBuyBean.ItemsBean.class);
        cherries.views = "8";
        cherries.commission = "1.5";
        // Four members are set but three avatars are expected, so the card shows no more than
        // three here.
        cherries.member = Arrays.asList("a", "b", "c", "d");
        YpGroupBuyAdapter group = new YpGroupBuyAdapter();
        group.getData().add(cherries);
        View card = show(group).getChildAt(0);
        assertEquals("€59.00", text(card, R.id.tvPrice));
        assertEquals("€88.00", text(card, R.id.tvOriginalPrice));
        // The commission of 1.5 becomes the reward text, with the euro sign placed after the
        // amount.
        assertEquals("奖励1.5€", text(card, R.id.tvReward));
        assertEquals(3, ((ViewGroup) card.findViewById(R.id.userAvatarLayout)).getChildCount());
        assertOpens(PintuanGoodsDetailsActivity.class, "103", tap(card));

        YpGroupBuyListAdapter groups = new YpGroupBuyListAdapter();
        groups.getData().add(product(2, GroupBuyProductBean.ItemsBean.class));
        View row = show(groups).getChildAt(0);
        // This list row prints €59, without the trailing zeros of the €59.00 card above.
        assertEquals("€59", text(row, R.id.tvPrice));
        // The new-type badge is hidden for this product.
        assertEquals(View.GONE, row.findViewById(R.id.ivNewType).getVisibility());
        assertOpens(PintuanGoodsDetailsActivity.class, "103", tap(row));
    }

    /** The row of the adapter's first item, bound again to its second. */
    private View rebound(CommonRecyclerAdapter<?> adapter) {
        // Creates and binds a holder directly, without a layout pass. Binding item 0 and then item
        // 1 shows whether anything from the first binding survives.
        CommonHolder row = adapter.createViewHolder(new LinearLayout(host), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        return row.itemView;
    }

    @Test
    public void aReusedRowShowsTheLabelAndRewardOfItsNewGoods() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HpRecommendBean.ItemsBean apples = product(3, HpRecommendBean.ItemsBean.class);
        HpRecommendBean.ItemsBean cup = product(0, HpRecommendBean.ItemsBean.class);
        // apples and cup differ in huodong_type, so binding cup second must show the label even if
        // binding apples had hidden it.
        apples.huodong_type = "0";
        cup.huodong_type = "1";
        apples.commission = cup.commission = "0";
        // All three recommend layouts are checked with the same pair, and empty constructor
        // strings are enough for this check.
        for (CommonRecyclerAdapter<HpRecommendBean.ItemsBean> cards : Arrays.asList(new HpRecommendCardAdapter("", "", ""),
                new HpRecommendListAdapter("", "", ""), new HpRecommendLargeAdapter("", "", ""))) {
            cards.getData().addAll(Arrays.asList(apples, cup));
            assertEquals(View.VISIBLE, rebound(cards).findViewById(R.id.ivActivityLabel).getVisibility());
        }
        YpGroupBuyListAdapter groups = new YpGroupBuyListAdapter();
        GroupBuyProductBean.ItemsBean rewarded = product(2, GroupBuyProductBean.ItemsBean.class);
        rewarded.commission = "1.5";
        groups.getData().addAll(Arrays.asList(rewarded, product(2, GroupBuyProductBean.ItemsBean.class)));
        // The row first showed a reward of 1.5. Bound to a fresh copy without that commission, it
        // must show an empty reward.
        assertEquals("", text(rebound(groups), R.id.tvReward));
    }

    @Test
    public void aCouponIsClaimedOnceAfterALogin() {
        YpCouponsAdapter coupons = new YpCouponsAdapter();
        YpCouponBean.ItemsBean coupon = gson.fromJson(rule.backend.store.list("mall_coupons").get(0), YpCouponBean.ItemsBean.class);
        // Status 0 means the coupon is unclaimed, so the claimed stamp starts hidden.
        coupon.setReceive_status("0");
        coupons.getData().add(coupon);
        // An array lets the lambda count callbacks. The callback runs after each backend answer,
        // whether the claim succeeds or is refused.
        int[] answers = {0};
        coupons.setOnCouponsClick(() -> {
            answers[0]++;
            return Unit.INSTANCE;
        });
        View row = show(coupons).getChildAt(0);
        assertEquals("满50€可使用", text(row, R.id.tvScale));
        assertEquals("有效期至 2037-12-31", text(row, R.id.tvDate));
        assertEquals(View.GONE, row.findViewById(R.id.ivHasGet).getVisibility());
        // While logged out, a tap opens the login screen instead of claiming.
        assertEquals(Login2Activity.class.getName(), tap(row).getComponent().getClassName());

        rule.loginAs("3331234567");
        row.performClick();
        // The first claim succeeds and shows the claimed stamp on the same row.
        BackendRule.waitFor(() -> answers[0] == 1);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivHasGet).getVisibility());
        // The backend refuses a second tap, and exactly one claim row is stored.
        row.performClick();
        BackendRule.waitFor(() -> answers[0] == 2);
        assertEquals("你已经领过这张优惠券了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rule.backend.store.list("coupon_claims").size());
    }

    @Test
    public void newsTabsLoadTheFirstPageOfACategoryAndMoreOnPullingUp() throws Exception {
        JsonObject news = null;
        // Reads the home config on the test thread and keeps the module whose module field is
        // news; if several match, the last one wins.
        for (JsonElement module : JsonParser.parseString(HttpUtils.post("client/index/index", "")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("config")) {
            if ("news".equals(module.getAsJsonObject().get("module").getAsString())) news = module.getAsJsonObject();
        }
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = LayoutInflater.from(host).inflate(R.layout.mall_hpm_news, null);
        host.setContentView(view);
        RecyclerView list = view.findViewById(R.id.rvList);
        SmartRefreshLayout refresh = view.findViewById(R.id.srlMain);
        // Constructing NewsCategory wires the tabs, list and refresh layout together and starts
        // loading the first page.
        new NewsCategory(host, view.findViewById(R.id.mi_indicator), list, refresh, gson.fromJson(news, NewsComponent.class), new NewsAdapter(host));
        idle();
        assertEquals(3, list.getChildCount());
        // The tab views sit three levels under the indicator's first child, and this chain of
        // getChildAt calls follows that nesting.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) view.findViewById(R.id.mi_indicator)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("本地", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        // Answers are posted to the main looper, so each poll idles the looper before reading.
        BackendRule.waitFor(() -> {
            idle();
            return "地铁M4线全线开通".equals(text(list.getChildAt(1), R.id.tv_title));
        });
        assertTrue(tabs.getChildAt(1).isSelected());
        // A page that failed to load ends its footer and is asked for again on the next pull.
        String api = Api.BASE_URL;
        // An unreachable local port makes the load-more request fail.
        Api.BASE_URL = "http://127.0.0.1:1/api";
        pullUp(refresh);
        BackendRule.waitFor(() -> {
            idle();
            // Child 2 of the refresh layout is its footer; GONE means the failed load ended it.
            return refresh.getChildAt(2).getVisibility() == View.GONE;
        });
        // With the base URL restored, the next pull succeeds and the list grows to five rows.
        Api.BASE_URL = api;
        pullUp(refresh);
        BackendRule.waitFor(() -> {
            idle();
            return list.getChildCount() == 5;
        });
        assertEquals("运河区夜跑路线", text(list.getChildAt(3), R.id.tv_title));
    }

    private static void pullUp(SmartRefreshLayout refresh) {
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 400, moves 20 px, then moves 280 px further up and lifts at y
        // 100. That makes a 300 px upward drag at x 100, which pulls the footer out.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
    }

    @Test
    public void rushBuyStripCountsDownAndRefreshesThePageAtTheEnd() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout column = new LinearLayout(host);
        SmartRefreshLayout refresh = new SmartRefreshLayout(host);
        refresh.addView(column);
        host.setContentView(refresh);
        boolean[] refreshed = {false};
        refresh.setOnRefreshListener(r -> refreshed[0] = true);
        HpTimedRushBuyBean strip = new HpTimedRushBuyBean();
        strip.huodong = new HpTimedRushBuyBean.ActivityInfoBean();
        // These are seconds, matching the strip's stamps: the activity began a minute ago and ends
        // 3 s from now.
        long now = System.currentTimeMillis() / 1000;
        strip.huodong.stime = String.valueOf(now - 60);
        strip.huodong.ltime = String.valueOf(now + 3);
        View view = HpModuleParser.INSTANCE.parseRushBuy(column, strip, refresh);
        column.addView(view);
        CountdownView countdown = view.findViewById(R.id.cv_time);
        // Anything from 1 to 3 seconds may show, depending on how much time passes before the
        // first tick.
        assertTrue(countdown.getText().toString().matches("00:00:0[123]"));
        // Each round advances the looper 200 ms and also sleeps 200 ms, because the stamps were
        // taken from the wall clock. There are at most 30 rounds, about 6 s.
        for (int i = 0; i < 30 && !refreshed[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
        assertEquals("00:00:00", countdown.getText().toString());
        // Reaching zero fires the refresh listener set above.
        assertTrue(refreshed[0]);
    }
}
