/*
 * Builds the home screen's modules without the home fragment. showHome fetches client/index/index,
 * splits the reply into module wrappers with HpJsonParser and turns each into a view through
 * HpModuleParser. It stacks the views in a LinearLayout inside a NestedScrollView and a
 * SmartRefreshLayout, and remembers each one by module name in built. Tests then look rows up in
 * those views, click them and read the started intent from the application's shadow, checking
 * which screen opens with which id or web page. The remaining tests drive RushBuyActivity's time
 * slots and paging, and the activity toggle of NewBusinessAdapter rows, directly.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.common.model.HpNewsRecommend;
import com.dorronor.common.model.HpTimedRushBuyBean;
import com.dorronor.common.model.NewsComponent;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.mall.activity.BargainGoodsDetailsActivity;
import com.dorronor.mall.activity.MallSearchActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.model.*;
import com.dorronor.mall.utils.HpJsonParser;
import com.dorronor.mall.utils.HpModuleParser;
import com.dorronor.waimai.activity.GoodsDetailActivity;
import com.dorronor.waimai.activity.RushBuyActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.adapter.NewBusinessAdapter;
import com.dorronor.waimai.model.HomeGonggaoBean;
import com.dorronor.waimai.model.HomeSameCityInfoRecommend;
import com.dorronor.waimai.model.HomeShopItems;
import com.dorronor.waimai.model.ShopItems;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** The home modules that HpModuleParser builds from the backend's home configuration, and their taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * One Gson instance turns every module's JSON element into its bean.
     */
    private final Gson gson = new Gson();
    private AppCompatActivity host;
    private LinearLayout modules;
    /**
     * Maps a module name to its view. If the configuration held one module type twice, the later
     * view would replace the earlier one here, though both would be added to the column.
     */
    private final Map<String, View> built = new HashMap<>();
    /**
     * The category that the cate module's callback delivered last.
     */
    private Object picked;

    /** Builds every module of client/index/index into a scrolling column, as the home tab does. */
    private void showHome() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NestedScrollView scroll = new NestedScrollView(host);
        modules = new LinearLayout(host);
        modules.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(modules);
        // The time-limited rush-buy module is given this refresh layout, so the column sits inside
        // one as it does on the home tab.
        SmartRefreshLayout refresh = new SmartRefreshLayout(host);
        refresh.addView(scroll);
        host.setContentView(refresh);
        String json = HttpUtils.post("client/index/index", "");
        // The "shop" and "product" modules take their items from these separate lists rather than
        // from their own module JSON.
        HashMap<String, JsonElement> lists = HpJsonParser.parseListItem(json);
        HpModuleParser p = HpModuleParser.INSTANCE;
        for (com.dorronor.mall.model.HpJsonWrapper w : HpJsonParser.parse(json)) {
            View v = null;
            // Module names with no case are skipped, and a parser that returns null adds nothing.
            switch (w.module) {
                case "banner": v = p.parseBanner(modules, gson.fromJson(w.element, HpBannerBean.class)); break;
                case "cate": v = p.parseCategory(modules, gson.fromJson(w.element, HpCategoryBean.class), c -> {
                    picked = c;
                    return Unit.INSTANCE;
                }); break;
                case "keyword": v = p.parseHotSearchKey(modules, gson.fromJson(w.element, HpKeywordBean.class)); break;
                case "gonggao": v = p.parserGonggao(modules, gson.fromJson(w.element, HomeGonggaoBean.class)); break;
                case "newstuijian": v = p.parseNewsRecommend(modules, gson.fromJson(w.element, HpNewsRecommend.class)); break;
                case "xsqiang": v = p.parseRushBuy(modules, gson.fromJson(w.element, HpTimedRushBuyBean.class), refresh); break;
                case "activity": v = p.parseActivity(modules, gson.fromJson(w.element, HpActivityBean.class)); break;
                case "tuijian": v = p.parseRecommend(modules, gson.fromJson(w.element, HpRecommendBean.class)); break;
                case "qiang": v = p.parseRushBuy(modules, gson.fromJson(w.element, HpRushBuyBean.class)); break;
                case "pintuan": v = p.parseGroupBuy(modules, gson.fromJson(w.element, HpGroupBuyBean.class)); break;
                case "cut": v = p.parseBargain(modules, gson.fromJson(w.element, HpBargainBean.class)); break;
                case "waimai_product": v = p.parseRecommendProduct(modules, gson.fromJson(w.element, HpRecommendProduct.class)); break;
                case "waimai_shop": v = p.parseRecommendShop(modules, gson.fromJson(w.element, HpRecommendShop.class)); break;
                case "lifetuijian": v = p.parserSameCityTuijian(modules, gson.fromJson(w.element, HomeSameCityInfoRecommend.class)); break;
                case "shop": v = p.parseShop(modules, gson.fromJson(w.element, HpShopBean.class), 132, 60,
                        gson.fromJson(lists.get("waimai"), HomeShopItems.class), gson.fromJson(lists.get("mall"), ShopListBean.class)); break;
                case "product": v = p.parseGoods(modules, gson.fromJson(w.element, HpGoodsBean.class), 132, 60,
                        gson.fromJson(lists.get("product"), GoodsBean.class)); break;
                case "news": v = p.parseNewsComponent(modules, gson.fromJson(w.element, NewsComponent.class), 132, 60); break;
                default:
            }
            if (v != null) {
                modules.addView(v);
                built.put(w.module, v);
            }
        }
        // One idle settles the adapters and posted work of all modules at once.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static RecyclerView list(View module, int id) {
        return module.findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        // Reads the started-activity queue through the application's shadow. It returns null when
        // nothing was started, which makes assertOpens fail with a NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent tap(View view) {
        view.performClick();
        return next();
    }

    private static View row(View module, int id, int position) {
        return list(module, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertOpens(Class<?> screen, String extra, String value, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    private static void assertLink(String page, Intent intent) {
        // Web links are built from Api.BASE_URL with "/api" replaced by "/page/": a base ending in
        // "/api" plus "huodong?id=1" gives ".../page/huodong?id=1".
        assertOpens(WebActivity.class, "url", Api.BASE_URL.replace("/api", "/page/") + page, intent);
    }

    @Test
    public void mallModulesShowTheirGoodsAndOpenTheGoodsPageOfTheirKind() throws Exception {
        showHome();
        View recommend = built.get("tuijian");
        // The recommend module holds five goods. Row 1 shows its price as "€?", and row 3 hides
        // its original price, activity label and reward.
        assertEquals(5, list(recommend, R.id.rvRecommend).getAdapter().getItemCount());
        View cup = row(recommend, R.id.rvRecommend, 0);
        assertEquals("不锈钢保温杯", text(cup, R.id.tvTitle));
        assertEquals("€19.90", text(cup, R.id.tvPrice));
        assertEquals("€39.90", text(cup, R.id.tvOriginalPrice));
        assertEquals("120浏览", text(cup, R.id.tvBrowseCount));
        assertEquals("奖励2.50€", text(cup, R.id.tvReward));
        assertEquals(View.VISIBLE, cup.findViewById(R.id.ivNewType).getVisibility());
        View apples = row(recommend, R.id.rvRecommend, 3);
        assertEquals(View.GONE, apples.findViewById(R.id.tvOriginalPrice).getVisibility());
        assertEquals(View.GONE, apples.findViewById(R.id.ivActivityLabel).getVisibility());
        assertEquals(View.GONE, apples.findViewById(R.id.tvReward).getVisibility());
        assertEquals("€?", text(row(recommend, R.id.rvRecommend, 1), R.id.tvPrice));
        // Each row opens the goods page of its own activity kind: 101 and 104 open the rush-buy
        // page, 102 the bargain page and 103 the group-buy page.
        assertOpens(QiangGouGoodsDetailActivity.class, "product_id", "101", tap(cup));
        assertOpens(BargainGoodsDetailsActivity.class, "product_id", "102", tap(row(recommend, R.id.rvRecommend, 1)));
        assertOpens(PintuanGoodsDetailsActivity.class, "product_id", "103", tap(row(recommend, R.id.rvRecommend, 2)));
        assertOpens(QiangGouGoodsDetailActivity.class, "product_id", "104", tap(apples));

        View rush = row(built.get("qiang"), R.id.rvRushBuy, 1);
        assertEquals("折叠雨伞", text(rush, R.id.tvTitle));
        assertEquals("€9.9", text(rush, R.id.tvPrice));
        assertEquals("€29", text(rush, R.id.tvOriginalPrice));
        // The countdown reads hours, minutes, seconds and tenths, as in "1:05:09.3", and the hours
        // part may have any number of digits.
        assertTrue(text(rush, R.id.tvCountDown).matches("\\d+:\\d\\d:\\d\\d\\.\\d"));
        assertOpens(QiangGouGoodsDetailActivity.class, "product_id", "105", tap(rush));

        View group = row(built.get("pintuan"), R.id.rvGroupBuy, 0);
        assertEquals("€59", text(group, R.id.tvPrice));
        assertEquals(View.VISIBLE, group.findViewById(R.id.tvBargain).getVisibility());
        assertOpens(PintuanGoodsDetailsActivity.class, "product_id", "103", tap(group));
        View bargain = row(built.get("cut"), R.id.rvBargain, 0);
        assertEquals("蓝牙耳机", text(bargain, R.id.tvTitle));
        assertOpens(BargainGoodsDetailsActivity.class, "product_id", "102", tap(bargain));
    }

    @Test
    public void aGoodsModuleWithoutGoodsIsHiddenAndTheModulesAfterItStillShow() throws Exception {
        // With product 102's true_type set to "0", the bargain module has no goods and is hidden.
        // It still counts among the 17 children, and the modules after it are still built.
        rule.backend.store.find("mall_products", "product_id", "102").addProperty("true_type", "0");
        showHome();
        assertEquals(View.GONE, built.get("cut").getVisibility());
        assertEquals(17, modules.getChildCount());
    }

    @Test
    public void aFiveToFourBannerIsFourFifthsOfTheWidthAndGoodsModulesWithoutItemsAreHidden() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout column = new LinearLayout(host);
        HpModuleParser p = HpModuleParser.INSTANCE;
        // The module strings use unquoted keys and values; Gson accepts them because its fromJson
        // parses leniently.
        View banner = p.parseBanner(column, gson.fromJson("{adminClass: p54, content: []}", HpBannerBean.class));
        // A p54 banner's height is four fifths of the display width, for example 576 pixels on a
        // 720-pixel-wide display.
        assertEquals(host.getResources().getDisplayMetrics().widthPixels * 4 / 5, banner.findViewById(R.id.lyBanner).getLayoutParams().height);
        String module = "{default: small, title: {style: hide}, new: {style: \"\", color: color1}, button: show}";
        // With no items, each goods module returns a view set to GONE. The rush-buy call has no
        // assertion and only has to return without throwing.
        assertEquals(View.GONE, p.parseGroupBuy(column, gson.fromJson(module, HpGroupBuyBean.class)).getVisibility());
        assertEquals(View.GONE, p.parseBargain(column, gson.fromJson(module, HpBargainBean.class)).getVisibility());
        assertEquals(View.GONE, p.parseRecommend(column, gson.fromJson(module, HpRecommendBean.class)).getVisibility());
        p.parseRushBuy(column, gson.fromJson(module, HpRushBuyBean.class));
    }

    @Test
    public void bannerCategoriesKeywordsNoticeActivityAndNewsOpenWhatTheyShow() throws Exception {
        showHome();
        // The banner's first child is its ViewPager, which holds two pages; tapping the first
        // opens its web page.
        ViewPager pages = (ViewPager) ((ViewGroup) built.get("banner").findViewById(R.id.lyBanner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertLink("huodong?id=1", tap(pages.getChildAt(0)));

        RecyclerView cates = (RecyclerView) ((ViewPager) built.get("cate").findViewById(R.id.vpCategory)).getChildAt(0);
        assertEquals(3, cates.getChildCount());
        assertEquals("主食", text(cates.getChildAt(1), R.id.tv_text));
        // Tapping a category starts no screen; it hands the tapped ContentBean to the callback
        // given in showHome, which stores it in picked.
        cates.getChildAt(1).performClick();
        assertEquals("cate_id=12", ((HpCategoryBean.ContentBean) picked).advlink);

        LinearLayout keys = built.get("keyword").findViewById(R.id.ll_hot_search);
        // A hot keyword opens the mall search with that keyword and marks its own view as
        // selected.
        Intent search = tap(keys.getChildAt(1));
        assertOpens(MallSearchActivity.class, "keyword", "耳机", search);
        assertTrue(keys.getChildAt(1).isSelected());

        View notice = built.get("gonggao");
        assertEquals("本周末满30元免配送费", text(notice, R.id.tv_gonggao));
        assertLink("huodong?id=3", tap(notice.findViewById(R.id.tv_gonggao)));
        assertLink("huodong?id=6", tap(built.get("activity").findViewById(R.id.iv_right)));

        ViewGroup marquee = built.get("newstuijian").findViewById(R.id.up_mview);
        // The marquee holds five news views. The module's arrow, like the city recommendation's
        // header image, opens news?id=0.
        assertEquals(5, marquee.getChildCount());
        assertLink("news?id=1", tap(marquee.getChildAt(0)));
        assertLink("news?id=0", tap(built.get("newstuijian").findViewById(R.id.iv_arrow)));
        RecyclerView life = built.get("lifetuijian").findViewById(R.id.rv_samecity_tuijian);
        assertEquals(3, life.getAdapter().getItemCount());
        assertEquals("夏天喝什么最解暑", text(life.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));
        assertLink("news?id=0", tap(built.get("lifetuijian").findViewById(R.id.tuijian_head_img)));
    }

    @Test
    public void takeawayModulesOpenShopsAndGoodsAndFillTheCart() throws Exception {
        showHome();
        // Building the home also sets Api.freight and Api.min_amount from the reply.
        assertEquals("3", Api.freight);
        assertEquals("20", Api.min_amount);
        View products = built.get("waimai_product");
        assertEquals("新品推荐 · 多伦诺小厨", text(products, R.id.tv_title));
        View chicken = row(products, R.id.rv_list, 0);
        assertEquals("宫保鸡丁", text(chicken, R.id.tv_goods_name));
        assertEquals(View.VISIBLE, chicken.findViewById(R.id.ll_normal_product).getVisibility());
        // Adding from the product module stores a cart row, and after the idle the rebound row
        // shows count 1. Tapping the row itself opens the goods detail.
        chicken.findViewById(R.id.tv_add).performClick();
        idle();
        assertEquals("1", text(row(products, R.id.rv_list, 0), R.id.tv_count));
        assertOpens(GoodsDetailActivity.class, "product_id", "101", tap(row(products, R.id.rv_list, 0)));

        ((RecyclerView) built.get("waimai_shop")).getAdapter().notifyDataSetChanged();
        // Once the shop list is rebound, the shop row shows the cart count of 1 from the add
        // above.
        idle();
        View shop = ((RecyclerView) built.get("waimai_shop")).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("多伦诺小厨", text(shop, R.id.tv_title));
        assertEquals("已售1024单", text(shop, R.id.tv_sell_count));
        assertEquals("1", text(shop, R.id.tv_shop_car_count));
        Intent open = tap(shop.findViewById(R.id.cl_item));
        assertOpens(ShopActivity.class, "shop_id", "1", open);
        assertEquals("多伦诺小厨", text(row(built.get("shop"), R.id.rvShops, 0), R.id.tv_title));
        assertEquals(5, list(built.get("product"), R.id.rvShopGoods).getAdapter().getItemCount());

        View strip = built.get("xsqiang");
        // The time-limited strip shows its countdown; its rows open the takeaway goods page, and
        // the more link opens RushBuyActivity.
        assertEquals(View.VISIBLE, strip.findViewById(R.id.cv_time).getVisibility());
        View rush = row(strip, R.id.rv_list, 1);
        assertEquals("牛肉面", text(rush, R.id.tv_title));
        assertEquals("€15", text(rush, R.id.tv_price));
        assertOpens(GoodsDetailActivity.class, "product_id", "105", tap(rush));
        assertEquals(RushBuyActivity.class.getName(), tap(strip.findViewById(R.id.tv_more)).getComponent().getClassName());
    }

    @Test
    public void rushBuySlotsLoadTheRunningOneAndPickedOnesWithTheirGoods() {
        // RushBuyActivity shows three slots: slot 0 has ended; slot 1 is running and selected,
        // with bottom text counting down as h:mm:ss; slot 2 is upcoming. The wait also checks
        // getChildCount, so the two goods rows are laid out and not just present in the adapter.
        RushBuyActivity activity = Robolectric.setupActivity(RushBuyActivity.class);
        RecyclerView slots = activity.findViewById(R.id.rvTime);
        RecyclerView goods = activity.findViewById(R.id.rvList);
        BackendRule.waitFor(() -> goods.getAdapter().getItemCount() == 2 && goods.getChildCount() == 2);
        assertEquals(3, slots.getChildCount());
        assertTrue(slots.getChildAt(1).isSelected());
        assertEquals("距离结束", text(slots.getChildAt(1), R.id.tv_top_text));
        assertTrue(text(slots.getChildAt(1), R.id.tv_bottom_text).matches("\\d+:\\d\\d:\\d\\d"));
        assertEquals("已经结束", text(slots.getChildAt(0), R.id.tv_bottom_text));
        assertEquals("即将开始", text(slots.getChildAt(2), R.id.tv_bottom_text));
        assertEquals("宫保鸡丁", text(goods.getChildAt(0), R.id.tv_goods_name));
        assertEquals("€8.8", text(goods.getChildAt(0), R.id.tv_price));
        // Rush-buy rows hide the normal add controls, the spec button, the spec count and the
        // sold-out label.
        for (int id : new int[]{R.id.ll_normal_product, R.id.tv_specification, R.id.tv_spec_count, R.id.tv_sold_out}) {
            assertEquals(View.GONE, goods.getChildAt(0).findViewById(id).getVisibility());
        }

        // Tapping the ended slot loads that slot's own goods: a single row for product 103.
        slots.getChildAt(0).performClick();
        BackendRule.waitFor(() -> goods.getAdapter().getItemCount() == 1 && goods.getChildCount() == 1);
        assertEquals("红烧肉", text(goods.getChildAt(0), R.id.tv_goods_name));
        assertOpens(GoodsDetailActivity.class, "product_id", "103", tap(goods.getChildAt(0)));
    }

    /** Scrolls the list to its end and pulls the page up past it. */
    private static void pullUp(Activity activity, RecyclerView list) {
        // Scrolls the last item into view first, so the drag below reaches the refresh layout
        // instead of scrolling the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View refresh = activity.findViewById(R.id.srlRefresh);
        long t = SystemClock.uptimeMillis();
        // Each entry is an action and a y position: down at 600, moves to 300 and 100, up at 100,
        // all at x 100 with the same timestamp. Together they make a 500-pixel upward drag sent
        // straight to srlRefresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void aRushBuyPageThatFailedToLoadIsAskedForAgain() {
        JsonArray products = rule.backend.store.list("huodong_products");
        // Nine copies of the second product lengthen the slot's list, so the first load shows 10
        // rows and the next page brings the count to 11.
        for (int i = 0; i < 9; i++) products.add(products.get(1).deepCopy());
        RushBuyActivity activity = Robolectric.setupActivity(RushBuyActivity.class);
        RecyclerView goods = activity.findViewById(R.id.rvList);
        BackendRule.waitFor(() -> goods.getAdapter().getItemCount() == 10);
        // Pointing the base URL at port 1 on the loopback address makes the next page request fail
        // with the "error" toast. After the backend URL is restored, a second pull must request
        // the same page again, taking the list from 10 to 11 rather than skipping it.
        Api.BASE_URL = "http://127.0.0.1:1/api";
        pullUp(activity, goods);
        BackendRule.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        Api.BASE_URL = rule.backend.url();
        pullUp(activity, goods);
        BackendRule.waitFor(() -> goods.getAdapter().getItemCount() == 11);
    }

    /**
     * Builds a list of two rows for the same shop with NewBusinessAdapter in the given style, and
     * makes it the host's content.
     */
    private RecyclerView shopRows(String style, ShopItems shop) {
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        NewBusinessAdapter adapter = new NewBusinessAdapter(host, style);
        adapter.addItemDataList(List.of(shop, shop));
        rows.setAdapter(adapter);
        host.setContentView(rows);
        idle();
        return rows;
    }

    @Test
    public void shopRowsWithManyActivitiesToggleAloneAndOnlyInStyleOne() {
        // Doubling the shop's huodong array gives it enough activities for the expand toggle; the
        // array is changed in the store before ShopItems is read from it.
        JsonArray huodong = rule.backend.store.find("home_shops", "shop_id", "1").getAsJsonArray("huodong");
        huodong.addAll(huodong.deepCopy());
        ShopItems shop = gson.fromJson(rule.backend.store.find("home_shops", "shop_id", "1"), ShopItems.class);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Style "2" hides the activity-count toggle.
        assertEquals(View.GONE, shopRows("2", shop).getChildAt(0).findViewById(R.id.rl_activity_count).getVisibility());
        RecyclerView rows = shopRows("1", shop);
        // In style "1", tapping row i's toggle shows that row's fourth activity. After row 0 is
        // tapped only row 0 shows it, and after row 1 both do, so each row expands on its own even
        // though both bind the same ShopItems.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).findViewById(R.id.rl_activity_count).performClick();
            for (int j = 0; j < 2; j++) {
                assertEquals(j <= i ? View.VISIBLE : View.GONE, ((ViewGroup) rows.getChildAt(j).findViewById(R.id.ll_activity)).getChildAt(3).getVisibility());
            }
        }
    }
}
