/*
 * Drives the takeaway category fragment against the test backend. showCategories fetches a shop's
 * detail over HttpUtils, registers it with SaveCommodityUtils and hosts a CategoryFragment in a
 * bare AppCompatActivity. Each test then taps rows and checks both the views and the LitePal cart
 * rows that cart reads back. The small helpers find views in the host, reach the current page of
 * the VerticalPageView, and run the main looper after each tap so that posted layout and animation
 * work settles. Every test must call showCategories first, because the helpers read host and
 * fragment, which only it sets.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.Response_WaiMai_Home;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.activity.GoodsDetailActivity;
import com.dorronor.waimai.fragment.CategoryFragment;
import com.dorronor.waimai.fragment.SuperMarketFragmentKt;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.widget.VerticalPageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The category tab hosted as MainActivity hosts it, the cart store under it and the cart check. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    /**
     * The backend and its store, which tests read and edit directly through rule.backend.store,
     * for example to change stock before a screen loads.
     */
    @Rule
    public BackendRule rule = new BackendRule();
    private AppCompatActivity host;
    private CategoryFragment fragment;

    private void showCategories() throws Exception {
        // The shop detail comes from the same backend the fragment later queries, so its
        // categories and products match what the fragment loads.
        ShopDetail detail = new Gson().fromJson(HttpUtils.post("client/waimai/shop/detail", "{\"shop_id\":\"1\"}"), Response_WaiMai_Home.class).data.detail;
        // Stores the shop with the cart utilities before the fragment is created and attached.
        SaveCommodityUtils.addShopInfo(detail);
        fragment = new CategoryFragment();
        fragment.setMShopDetail(detail);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist once this returns; the
        // idle that follows lets the first lists lay out.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    /** Runs what is due in the next 300 ms: layout passes, the arrow's turn. */
    private static void idle() {
        // Advances the paused main looper's clock instead of sleeping, so tasks posted with a
        // short delay run at once in test time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private <T extends View> T view(int id) {
        return host.findViewById(id);
    }

    private RecyclerView page() {
        // Reads whichever page is current at call time, so tests wait on its item count rather
        // than holding one RecyclerView across a page change.
        return (RecyclerView) ((VerticalPageView) view(R.id.vpvList)).getCurrentContentView();
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this needs an idle after any change and throws a NullPointerException for rows that are
        // off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(int position, int id) {
        // Looks the row up afresh on every tap rather than reusing an older View, and idles
        // afterwards so that count and badge updates are drawn before the asserts.
        row(page(), position).findViewById(id).performClick();
        idle();
    }

    private static List<Commodity> cart(String productId) {
        // Rows are keyed by product_id, which for a spec product carries the spec after a colon,
        // as in "104:2".
        return DataSupport.where("product_id = ?", productId).find(Commodity.class);
    }

    @Test
    public void pickingCategoriesAndSubCategories() throws Exception {
        showCategories();
        RecyclerView categories = view(R.id.rvCategory);
        // There are three category rows; the first is the default one, and its page holds five
        // products.
        assertEquals(3, categories.getChildCount());
        assertEquals("热销", text(row(categories, 0), R.id.tv_name));
        assertEquals(5, page().getAdapter().getItemCount());

        // Choosing the second category loads its page from the backend asynchronously; the wait
        // holds until that page shows its 7 products, then the idle settles the selection state.
        row(categories, 1).performClick();
        BackendRule.waitFor(() -> page().getAdapter().getItemCount() == 7);
        idle();
        assertTrue(row(categories, 1).isSelected());
        assertEquals("米饭", text(row(page(), 0), R.id.tv_title));
        TagFlowLayout tags = view(R.id.tfl_sub_category);
        assertEquals("面食", ((TextView) tags.getChildAt(1)).getText().toString());

        // The arrow opens the sub-category panel, whose shadow layer shows while it is open.
        // Picking the second tag closes it and scrolls the page so that position 2, the first item
        // of that sub-category, is at the top, with the matching row in rvSubCategory selected.
        view(R.id.fl_arrow).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.fl_shadow_layer).getVisibility());
        tags.getChildAt(1).performClick();
        idle();
        assertEquals(View.GONE, view(R.id.fl_shadow_layer).getVisibility());
        assertEquals(2, ((LinearLayoutManager) page().getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(row(view(R.id.rvSubCategory), 1).isSelected());

        // Row 3 of this page is product 105; tapping it starts GoodsDetailActivity with that id,
        // which the test reads back from the shadow's queue of started activities.
        row(page(), 3).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("product_id"));
    }

    /**
     * Pages 2, 1 and 2 are selected in quick succession, so replies to earlier requests can arrive
     * after a later page is current; the first tag must still be the one of page 2.
     */
    @Test
    public void aLateReplyChangesNeitherAnotherPageNorAGoneView() throws Exception {
        showCategories();
        VerticalPageView pages = view(R.id.vpvList);
        pages.selectPosition(2);
        BackendRule.waitFor(() -> page().getAdapter().getItemCount() == 4);
        pages.selectPosition(1);
        pages.selectPosition(2);
        BackendRule.replied();
        idle();
        TagFlowLayout tags = view(R.id.tfl_sub_category);
        assertEquals("冷饮", ((TextView) tags.getChildAt(0)).getText().toString());

        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber go to this global handler instead of
        // being thrown. Collecting them lets the test assert that none occurred, and resetting in
        // finally keeps the handler from leaking into later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // Page 0 is requested and, 200 ms later, the fragment is removed, all while this
            // thread holds the store's monitor. Any backend work that locks the store therefore
            // waits until the fragment's views are gone.
            synchronized (rule.backend.store) {
                pages.selectPosition(0);
                Thread.sleep(200);
                host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            }
            BackendRule.replied();
            idle();
        } finally {
            RxJavaPlugins.reset();
        }
        // An empty list means the late reply raised nothing through RxJava after the fragment was
        // removed.
        assertEquals(new ArrayList<>(), errors);
    }

    /**
     * Add on row 1 creates a cart row with count 1 and updates both the row's count and the badge
     * on the first category. Minus from 1 deletes the cart row instead of leaving a zero count,
     * and hides the badge.
     */
    @Test
    public void addAndMinusChangeTheStoredCartAndTheCounts() throws Exception {
        showCategories();
        tap(1, R.id.tv_add);
        assertEquals(1, cart("101").get(0).getCount());
        assertEquals("1", text(row(page(), 1), R.id.tv_count));
        assertEquals("1", text(row(view(R.id.rvCategory), 0), R.id.tv_count));

        tap(1, R.id.tv_minus);
        assertTrue(cart("101").isEmpty());
        assertEquals(View.GONE, row(view(R.id.rvCategory), 0).findViewById(R.id.tv_count).getVisibility());
    }

    @Test
    public void stockAndPurchaseLimitRefuse() throws Exception {
        showCategories();
        // Product 102 in row 2 allows only one: the second add is refused with the stock toast and
        // the stored count stays 1. Row 4, product 103, is refused the same way by its purchase
        // limit.
        tap(2, R.id.tv_add);
        tap(2, R.id.tv_add);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart("102").get(0).getCount());

        tap(4, R.id.tv_add);
        tap(4, R.id.tv_add);
        assertEquals("超出限购数量", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart("103").get(0).getCount());
    }

    @Test
    public void specProductAddsTheChosenSpec() throws Exception {
        showCategories();
        // Product 104 sits in row 1 of the second category; its spec button opens a dialog instead
        // of adding to the cart directly.
        row(view(R.id.rvCategory), 1).performClick();
        BackendRule.waitFor(() -> page().getAdapter().getItemCount() == 7);
        idle();
        tap(1, R.id.tv_spec);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TagFlowLayout) dialog.findViewById(R.id.tfl_spec)).getChildAt(1).performClick();
        // Picking the second spec changes the dialog's price to €3. Adding then closes the dialog
        // and stores a row keyed "104:2", named after that spec.
        assertEquals("€3", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        dialog.findViewById(R.id.tv_add).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("米饭(大份)", cart("104:2").get(0).getSpec_name());
        assertEquals("1", text(row(page(), 1), R.id.tv_count));
    }

    @Test
    public void cartCheckCorrectsGoodsThatChanged() throws Exception {
        // Puts three of product 101 and one of 105 in the cart before the tab exists, converting
        // each backend product as the supermarket screen does. The store is then changed so that
        // 101 costs 11 with 2 left and 105 is sold out.
        for (String id : new String[]{"101", "101", "101", "105"}) {
            Data_WaiMai_ShopDetail product = new Gson().<BaseResponse<Data_WaiMai_ShopDetail>>fromJson(
                    HttpUtils.post("client/waimai/shop/product", "{\"product_id\":\"" + id + "\"}"),
                    new TypeToken<BaseResponse<Data_WaiMai_ShopDetail>>() {}.getType()).data;
            Goods goods = SuperMarketFragmentKt.convertProductForMarket(product.detail, "", "多伦诺小厨");
            SaveCommodityUtils.addCommodity(goods, "", goods.name, "-1");
        }
        JsonObject chicken = rule.backend.store.find("waimai_products", "product_id", "101");
        chicken.addProperty("price", "11");
        chicken.addProperty("sale_sku", 2);
        rule.backend.store.find("waimai_products", "product_id", "105").addProperty("sale_sku", 0);

        // Showing the tab runs the cart check against the changed backend, and the toast joins one
        // message per changed product. Product 105 is removed, while 101 keeps its count of 3 at
        // the new price, so its total is 3 × 11 = 33.
        showCategories();
        BackendRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("宫保鸡丁库存不足，仅剩2份,牛肉面已售罄,", ShadowToast.getTextOfLatestToast());
        assertTrue(cart("105").isEmpty());
        Commodity row = cart("101").get(0);
        assertEquals("11", row.getPrice());
        assertEquals(2, row.getSale_sku());
        assertEquals(33, row.getTotalAmount(), 0.001);
    }
}
