/*
 * Drives the mall's goods, bargain, group-buy, shop, search and pay screens against the rule's
 * backend. Each test asserts both what the screens show and the rows the backend writes to its
 * Store. The helpers start an activity through its lifecycle, then poll with BackendRule.waitFor
 * until loaded text, a started activity or a toast appears before reading it. JUnit builds the
 * rule anew for each test method, so store edits and logins stay inside one test.
 */
package com.dorronor.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.backend.Store;
import com.dorronor.common.activity.CommonOrderListActivity;
import com.dorronor.waimai.BackendRule;
import com.dorronor.waimai.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MallGoodsTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so the page is on screen when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the page to show the text in the view. */
    private static void waitText(Activity activity, int id, String expected) {
        BackendRule.waitFor(() -> expected.equals(text(activity, id)));
    }

    private static Intent next(Activity activity) {
        // Peeking waits without consuming the intent, and getNextStartedActivity then removes it,
        // so the next call sees the following start.
        BackendRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitToast(String text) {
        BackendRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachCardKindOpensItsGoodsPage() {
        // true_type 0/1, 2 and 3, as the mall cards route them.
        Activity rush = start(QiangGouGoodsDetailActivity.class, QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "101"));
        // Waiting on the title first makes sure the product has loaded before the other fields are
        // read.
        waitText(rush, R.id.tv_goods_title, "不锈钢保温杯");
        // The list cards show this same product as €19.90, while this page prints prices without
        // trailing zeros.
        assertEquals("€19.9", text(rush, R.id.tv_goods_price));
        assertEquals("仅剩3件", text(rush, R.id.tv_figures));
        Activity bargain = start(BargainGoodsDetailsActivity.class, BargainGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "102"));
        waitText(bargain, R.id.tv_goods_title, "蓝牙耳机");
        assertEquals("€199", text(bargain, R.id.tv_goods_price));
        // The bargain page's figure line shows 99, the price that bargain progress counts down to.
        assertEquals("底价 €99", text(bargain, R.id.tv_figures));
        Activity group = start(PintuanGoodsDetailsActivity.class, PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "103"));
        waitText(group, R.id.tv_goods_title, "车厘子礼盒");
        // Before anyone joins, the line counts zero members of a three-person group.
        assertEquals("3人团 · 已有0人在拼", text(group, R.id.tv_figures));
    }

    @Test
    public void rushBuyTakesStockAndGoesToPayUntilSoldOut() {
        rule.loginAs("3331234567");
        Activity page = start(QiangGouGoodsDetailActivity.class, QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "105"));
        // Product 105 starts with one unit left, so a single order sells it out.
        waitText(page, R.id.tv_figures, "仅剩1件");
        page.findViewById(R.id.tv_action).performClick();
        // One click both creates the order and opens the pay page.
        Intent pay = next(page);
        assertEquals(MallPayActivity.class.getName(), pay.getComponent().getClassName());
        Store store = rule.backend.store;
        // The new order is 4002; 4003 is looked up below to show that no second order was made.
        assertEquals("4002", pay.getStringExtra("order_id"));
        assertEquals(9.9, pay.getDoubleExtra(MallPayActivity.MONEY, 0), 0.001);
        long dateline = store.find("orders", "order_id", "4002").get("dateline").getAsLong();
        // The pay countdown ends 900 seconds after the order's dateline, in milliseconds: a
        // dateline of 1000 gives 1,900,000.
        assertEquals((dateline + 900) * 1000, pay.getLongExtra("countdownTime", 0));
        // Stock leaves the store when the order is made, before any payment.
        assertEquals("0", store.find("mall_products", "product_id", "105").get("huodong_stock").getAsString());
        // The page's own stock line then refreshes to zero.
        waitText(page, R.id.tv_figures, "仅剩0件");

        // A second click at zero stock must only show the sold-out toast, start nothing and write
        // no order.
        page.findViewById(R.id.tv_action).performClick();
        waitToast("已售罄");
        // This is null rather than the pay intent because next() has already consumed that intent.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(store.find("orders", "order_id", "4003"));

        // Paid from the balance, it heads the mall order list, waiting to be shipped.
        Activity payPage = start(MallPayActivity.class, pay);
        // A non-empty balance tip shows the balance has loaded, so the balance option can be
        // chosen.
        BackendRule.waitFor(() -> text(payPage, R.id.tv_money_tip).length() > 0);
        payPage.findViewById(R.id.cl_money).performClick();
        payPage.findViewById(R.id.bt_confirm).performClick();
        // The pay page finishes itself once the balance payment succeeds.
        BackendRule.waitFor(payPage::isFinishing);
        // 40.10 is the user's stored balance after the 9.9 has been taken.
        assertEquals("40.10", store.find("users", "uid", "1").get("money").getAsString());
        Activity list = start(CommonOrderListActivity.class,
                CommonOrderListActivity.buildIntent(RuntimeEnvironment.getApplication(), CommonOrderListActivity.ORDER_TYPE_MALL));
        RecyclerView rows = list.findViewById(R.id.rvList);
        // The wait needs both the count and a bound first row, since the adapter can hold five
        // items before row views exist.
        BackendRule.waitFor(() -> rows.getAdapter().getItemCount() == 5 && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is the order just paid: one unit, shown as waiting to be shipped.
        assertEquals("折叠雨伞 x1", ((TextView) row.findViewById(R.id.tv_goods)).getText().toString());
        assertEquals("待发货", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void startingABargainShowsItsProgress() {
        rule.loginAs("3331234567");
        Activity page = start(BargainGoodsDetailsActivity.class, BargainGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "102"));
        waitText(page, R.id.tv_goods_title, "蓝牙耳机");
        // Starting a bargain opens its details page with the new bargain_id.
        page.findViewById(R.id.tv_action).performClick();
        Intent started = next(page);
        assertEquals(BargainDetailsActivity.class.getName(), started.getComponent().getClassName());
        // Friends have cut it from 199 down to 150.
        rule.backend.store.find("mall_bargains", "bargain_id", started.getStringExtra("bargain_id")).addProperty("price", "150.00");
        Activity details = start(BargainDetailsActivity.class, started);
        waitText(details, R.id.tv_goods_price, "当前价 €150");
        assertEquals("底价 €99", text(details, R.id.tv_figures));
        // Both figures come from a start of 199, a current price of 150 and a floor of 99: 199 -
        // 150 = 49 cut and 150 - 99 = 51 still to go.
        assertEquals("已砍€49，还差€51", text(details, R.id.tv_bargain_progress));
        // The bar shows 49 of the 100 between start and floor.
        assertEquals(49, ((ProgressBar) details.findViewById(R.id.pb_bargain)).getProgress());

        // Starting again goes on with the same bargain.
        page.findViewById(R.id.tv_action).performClick();
        // The first goods page is clicked again and must hand back the same id and leave one
        // stored bargain.
        assertEquals(started.getStringExtra("bargain_id"), next(page).getStringExtra("bargain_id"));
        assertEquals(1, rule.backend.store.list("mall_bargains").size());
    }

    @Test
    public void openingAGroupShowsItsPosterWhichSavesAndShares() {
        rule.loginAs("3331234567");
        Activity page = start(PintuanGoodsDetailsActivity.class, PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "103"));
        waitText(page, R.id.tv_goods_title, "车厘子礼盒");
        // Opening a group creates an order and starts the poster page.
        page.findViewById(R.id.tv_action).performClick();
        Intent started = next(page);
        assertEquals("4", rule.backend.store.find("mall_products", "product_id", "103").get("huodong_stock").getAsString());
        // The goods page refreshes to one member of a three-person group.
        waitText(page, R.id.tv_figures, "3人团 · 已有1人在拼");

        PindanDetailActivity poster = start(PindanDetailActivity.class, started);
        BackendRule.waitFor(() -> "车厘子礼盒".equals(poster.tvGoodsName.getText().toString()));
        assertEquals("鲜果坊", poster.tvShopName.getText().toString());
        assertEquals("€59", poster.tvGoodsPrice.getText().toString());
        assertEquals("Lucia", poster.tvCustomerName.getText().toString());
        // The count still needed is group size minus members: 3 - 1 = 2.
        assertEquals("还差2人成团", poster.tvPindanStatus.getText().toString());
        // Three avatar slots match the group size of three.
        assertEquals(3, poster.llHeadImages.getChildCount());
        assertNotNull(poster.ivQrCode.getDrawable());

        poster.tvSave.performClick();
        // The poster is saved as pindan_<order_id>.png in the app's external pictures folder, and
        // the toast names that path.
        File saved = new File(poster.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "pindan_" + started.getStringExtra("order_id") + ".png");
        assertTrue(saved.length() > 0);
        assertEquals("已保存到 " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // Runs the main-looper tasks queued so far before the share click.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The property exists only around the share click and is cleared in finally, so other
        // tests in the same JVM never see it.
        System.setProperty("waimai.wechat.account", "oid,uid,Lucia");
        try {
            poster.tvWx.performClick();
            waitToast("分享成功");
        } finally {
            System.clearProperty("waimai.wechat.account");
        }
    }

    @Test
    public void shopPageAndSearchListGoodsThatOpenTheirPages() {
        Activity shop = start(MallShopHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MallShopHomeActivity.class).putExtra("shopId", "2"));
        // Waiting on the title makes sure shop 2 has loaded before its goods list is counted.
        waitText(shop, R.id.tv_title_bar, "鲜果坊");
        RecyclerView list = shop.findViewById(R.id.rv_goods);
        // Shop 2 lists two goods, and its first row is product 103, which opens the group-buy
        // page.
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 0);
        Intent opened = next(shop);
        assertEquals(PintuanGoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("103", opened.getStringExtra("product_id"));

        // A keyword passed in the intent searches at once, without tapping search.
        Activity search = start(MallSearchActivity.class, MallSearchActivity.buildIntent(RuntimeEnvironment.getApplication()).putExtra("keyword", "耳机"));
        RecyclerView found = search.findViewById(R.id.rv_goods);
        // The single match is a bargain product, so its row opens the bargain goods page.
        BackendRule.waitFor(() -> found.getAdapter().getItemCount() == 1);
        clickRow(found, 0);
        assertEquals(BargainGoodsDetailsActivity.class.getName(), next(search).getComponent().getClassName());

        ((EditText) search.findViewById(R.id.et_keyword)).setText("沙发");
        // A keyword with no match must empty the list rather than keep the earlier row.
        search.findViewById(R.id.tv_search).performClick();
        BackendRule.waitFor(() -> found.getAdapter().getItemCount() == 0);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Rows are bound only after a layout pass, so the holder is awaited before the click.
        BackendRule.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void refusedOrdersAndMissingGoodsSayWhy() {
        Activity page = start(QiangGouGoodsDetailActivity.class, QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "101"));
        waitText(page, R.id.tv_goods_title, "不锈钢保温杯");
        // With no login the click only shows a toast and creates nothing.
        page.findViewById(R.id.tv_action).performClick();
        waitToast("请先登录");

        rule.loginAs("3331234567");
        // An activity end stamp of 1000 lies long in the past, so the activity counts as ended.
        rule.backend.store.find("mall_products", "product_id", "101").addProperty("huodong_ltime", "1000");
        page.findViewById(R.id.tv_action).performClick();
        waitToast("活动已结束");
        // The refused order leaves the stock at 3.
        assertEquals("3", rule.backend.store.find("mall_products", "product_id", "101").get("huodong_stock").getAsString());

        // An unknown id only shows a toast, and the page starts nothing.
        Activity missing = start(PintuanGoodsDetailsActivity.class, PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "999"));
        waitToast("商品不存在");
        // No order with from set to qiang exists, so neither refused click wrote one.
        assertNull(rule.backend.store.find("orders", "from", "qiang"));
        assertNull(shadowOf(missing).getNextStartedActivity());
    }
}
