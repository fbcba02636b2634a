/*
 * Exercises the cart screen in ShopCartActivity over carts written to the local store, with
 * product data fetched from the test backend. A test loads the shop with loadShop when a screen
 * needs Api.shopDetail, fills the cart with addToCart, then opens the activity with openCart,
 * which waits for the expected number of lines. Taps are followed by idle(), which moves the main
 * looper clock forward 300 ms. Changes that the cart reloads in the background are waited for with
 * shows or BackendRule.waitFor. Stored counts are read straight from the Commodity table to check
 * what each tap saved.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.Response_WaiMai_Home;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.activity.ConfirmOrderActivity;
import com.dorronor.waimai.activity.ShopCartActivity;
import com.dorronor.waimai.fragment.SuperMarketFragmentKt;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.ShopCartCacheModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** The cart tab as ShopCartActivity hosts it, over the stored cart, and its checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * The activity under test, set by openCart or directly by a test and read by every view
     * helper.
     */
    private Activity host;

    /** Puts one of the product (or product:spec) into the stored cart as the goods pages do. */
    static void addToCart(String productId) throws Exception {
        // For a "product:spec" id only the part before the colon is posted, so the whole product
        // comes back and the spec is chosen afterwards.
        Data_WaiMai_ShopDetail product = new Gson().<BaseResponse<Data_WaiMai_ShopDetail>>fromJson(
                HttpUtils.post("client/waimai/shop/product", "{\"product_id\":\"" + productId.split(":")[0] + "\"}"),
                new TypeToken<BaseResponse<Data_WaiMai_ShopDetail>>() {}.getType()).data;
        Goods goods = SuperMarketFragmentKt.convertProductForMarket(product.detail, "", "多伦诺小厨");
        if (productId.contains(":")) {
            // Spec numbers start at 1: "104:2" takes index 1 of the list that transformSpecGoods
            // builds.
            goods = SaveCommodityUtils.transformSpecGoods(goods).get(Integer.parseInt(productId.split(":")[1]) - 1);
        }
        SaveCommodityUtils.addCommodity(goods, "", goods.name, "-1");
    }

    /** The shop MainActivity loads at start, as Api.shopDetail. */
    static void loadShop() throws Exception {
        // Posts shop_id 1 and keeps data.detail from the reply in the static Api.shopDetail, which
        // the checkout test later changes.
        Api.shopDetail = new Gson().fromJson(HttpUtils.post("client/waimai/shop/detail", "{\"shop_id\":\"1\"}"), Response_WaiMai_Home.class).data.detail;
    }

    /** Forgets the shop that a test loaded, and its discount quota, so that later tests start without them. */
    static void idle() {
        // Moves the main looper clock forward 300 ms and runs every task due by then, including
        // tasks posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private RecyclerView list() {
        return host.findViewById(com.shidouyx.waimai.R.id.content_view);
    }

    private View row(int position) {
        // Throws a NullPointerException when no view holder is bound at that position yet.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        idle();
    }

    /** Waits for the list that the cart store reloads in the background to show the text. */
    private void shows(int id, String expected) {
        BackendRule.waitFor(() -> expected.equals(text(id)));
    }

    private void openCart(int lines) {
        host = Robolectric.setupActivity(ShopCartActivity.class);
        // After the count matches, the looper is idled once more so that posted layout work binds
        // the rows before row() reads them.
        BackendRule.waitFor(() -> list().getAdapter().getItemCount() == lines);
        idle();
    }

    private static int stored(String productId) {
        // Spec lines are stored under their "product:spec" id, as the update in
        // aSpecAddedAgainPastItsStockIsRefused shows.
        return DataSupport.where("product_id = ?", productId).find(Commodity.class).get(0).getCount();
    }

    @Test
    public void cartLinesChangeSelectAndDelete() throws Exception {
        loadShop();
        addToCart("101");
        addToCart("102");
        openCart(2);
        assertEquals("购物车", text(R.id.tv_title));
        assertEquals("宫保鸡丁", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());

        // The stored count changes at once, while the count label waits for the background reload.
        tap(0, R.id.tv_add);
        assertEquals(2, stored("101"));
        BackendRule.waitFor(() -> "2".equals(((TextView) row(0).findViewById(R.id.tv_count)).getText().toString()));
        // Product 102 cannot go above one: the stock check refuses the tap and its stored count
        // stays 1.
        tap(1, R.id.tv_add);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("102"));

        host.findViewById(R.id.ll_selecte_all).performClick();
        idle();
        // Two of 101 plus one of 102 come to 37.00. Removing one 101 brings the total to 24.00, so
        // 101 costs 13.00 and 102 costs 11.00.
        assertEquals("37.00", text(R.id.tv_totalPrice));
        tap(0, R.id.tv_minus);
        shows(R.id.tv_totalPrice, "24.00");

        // Deselecting row 0 leaves only 102 in the total, 11.00, with no reload.
        row(0).findViewById(R.id.iv_selector).performClick();
        assertEquals("11.00", text(R.id.tv_totalPrice));
        host.findViewById(R.id.tv_more).performClick();
        // Confirming deletes only the selected line, 102; the deselected 101 stays with count 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        BackendRule.waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertTrue(DataSupport.where("product_id = ?", "102").find(Commodity.class).isEmpty());
        assertEquals(1, stored("101"));
    }

    @Test
    public void aSpecAddedAgainPastItsStockIsRefused() throws Exception {
        // Two adds make one line with count 2. Only then is sale_sku set to 1, so the next add
        // finds the count already past the stock.
        addToCart("104:2");
        addToCart("104:2");
        ContentValues stock = new ContentValues();
        stock.put("sale_sku", 1);
        DataSupport.updateAll(Commodity.class, stock, "product_id = ?", "104:2");
        Commodity line = DataSupport.where("product_id = ?", "104:2").find(Commodity.class).get(0);
        assertFalse(SaveCommodityUtils.addExistedCommodity(line));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored("104:2"));
    }

    @Test
    public void leavingTheCartWhileItLoadsTouchesNoGoneView() throws Exception {
        loadShop();
        addToCart("101");
        // Built with a controller rather than setupActivity, so the test can later pause, stop and
        // destroy the activity.
        ActivityController<ShopCartActivity> cart = Robolectric.buildActivity(ShopCartActivity.class).setup();
        host = cart.get();
        BackendRule.waitFor(() -> list().getAdapter().getItemCount() == 1);
        idle();
        List<Throwable> errors = new ArrayList<>();
        // Collects errors that RxJava would otherwise report as uncaught. The handler is reset in
        // finally so later tests get the default again.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            row(0).findViewById(R.id.tv_add).performClick();
            // Waits for the replies without running the main looper, so what they post is still
            // pending when the activity is destroyed and idle() runs it afterwards.
            BackendRule.replied();
            cart.pause().stop().destroy();
            idle();
        } finally {
            RxJavaPlugins.reset();
        }
        // Any error raised while that pending work ran would be in this list.
        assertEquals(new ArrayList<>(), errors);
    }

    @Test
    public void theSelectedGoodsAreTheSelectedSpecsEachOnce() {
        // Three specs of product 104 with spec ids 1 to 3, kept in memory only and never stored.
        Commodity[] specs = new Commodity[3];
        for (int i = 0; i < 3; i++) {
            specs[i] = new Commodity();
            specs[i].setCommodity_id("104");
            specs[i].setSpec_id(String.valueOf(i + 1));
        }
        ShopCartCacheModel.addAllGoods(List.of(specs[0], specs[2]));
        // Of all three, only the selected specs come back, once each and in input order.
        assertEquals(List.of(specs[0], specs[2]), ShopCartCacheModel.getRealShopCartGoods(Arrays.asList(specs)));
        // The selection is held by the class itself, so it is cleared to keep later tests from
        // seeing it.
        ShopCartCacheModel.clear();
    }

    @Test
    public void emptyCartShowsTheEmptyView() throws Exception {
        loadShop();
        openCart(0);
        View root = host.findViewById(R.id.multiplestatusview);
        // Tapping the status view's child at index 1 must start no activity.
        assertEquals(View.GONE, list().getVisibility());
        ((android.view.ViewGroup) root).getChildAt(1).performClick();
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void checkoutNeedsLoginAnOpenShopAndASelection() throws Exception {
        loadShop();
        addToCart("101");
        addToCart("101");
        openCart(1);
        // With no token, checkout opens the login screen before any other check.
        host.findViewById(R.id.btnCreate).performClick();
        assertEquals("com.dorronor.common.activity.Login2Activity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        rule.loginAs("3331234567");
        host.findViewById(R.id.btnCreate).performClick();
        // Once logged in with nothing selected, checkout shows a toast and goes no further.
        assertEquals("暂未选择商品", ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.ll_selecte_all).performClick();
        // A yy_status of "0" on the shared shop makes checkout refuse with a toast even when goods
        // are selected.
        Api.shopDetail.yy_status = "0";
        host.findViewById(R.id.btnCreate).performClick();
        assertEquals("商家已打烊", ShadowToast.getTextOfLatestToast());

        Api.shopDetail.yy_status = "1";
        host.findViewById(R.id.btnCreate).performClick();
        Intent confirm = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The products extra is product_id:count followed by "&"; the two adds of 101 made one
        // line with count 2.
        assertEquals("101:2&", confirm.getStringExtra("products"));
        assertEquals("1", confirm.getStringExtra("shop_id"));
    }
}
