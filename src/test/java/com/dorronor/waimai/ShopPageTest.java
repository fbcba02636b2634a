/*
 * Drives the takeaway shop screen and the search screen under Robolectric against BackendRule's
 * backend, reading views by id and clicking them as a user would. The shop test carries one cart
 * through the dish list, the bottom bar, the cart sheet and submit, which hands the cart to the
 * confirm-order screen. The search test reuses one goods list and one shop list across several
 * keywords, so each search must replace the results of the last one.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.activity.ConfirmOrderActivity;
import com.dorronor.waimai.activity.GoodsDetailActivity;
import com.dorronor.waimai.activity.NewSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.widget.VerticalPageView;
import com.flipboard.bottomsheet.BottomSheetLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop page opened for a shop, its cart bar and sheet; the search that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    @Rule
    public BackendRule rule = new BackendRule();
    private Activity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this throws
     * NullPointerException unless the list is laid out past that position; this is why the tests
     * idle before reading rows.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        CartTabTest.idle();
    }

    @Test
    public void shopPageFillsTheCartBarAndSheetThenChecksOut() {
        rule.loginAs("3331234567");
        Intent intent = ShopActivity.buildMultiPersonOrderingIntent(RuntimeEnvironment.getApplication(), "1", new OrderingPersonBean("-1", "", 1));
        activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The shop's data arrives after setup returns, so the test waits for the shop name before
        // reading any other field.
        BackendRule.waitFor(() -> text(R.id.tv_shop_name).length() > 0);
        CartTabTest.idle();
        assertEquals("多伦诺小厨", text(R.id.tv_title));
        assertEquals("营业中", text(R.id.tv_shop_status));
        assertEquals("起送€20 | 配送€3", text(com.shidouyx.waimai.R.id.tv_delivery_info));
        assertEquals("€20起送", text(R.id.tvTips));
        assertEquals(View.GONE, activity.findViewById(com.shidouyx.waimai.R.id.tvSubmit).getVisibility());

        RecyclerView goods = (RecyclerView) ((VerticalPageView) activity.findViewById(R.id.vpvList)).getCurrentContentView();
        assertEquals("宫保鸡丁", text(row(goods, 1), R.id.tv_name));
        tap(goods, 1, R.id.tv_add);
        assertEquals("1", text(com.shidouyx.waimai.R.id.tvCount));
        // One dish leaves the cart €8 short of the €20 minimum, so the tip counts down. By the
        // second dish the total is €26 and submit is shown.
        assertEquals("差€8起送", text(R.id.tvTips));
        tap(goods, 1, R.id.tv_add);
        assertEquals("€26", text(R.id.tvCost));
        assertEquals("€32", text(R.id.tv_old_cost));
        assertEquals(View.VISIBLE, activity.findViewById(com.shidouyx.waimai.R.id.tvSubmit).getVisibility());

        activity.findViewById(R.id.ll_bottom).performClick();
        CartTabTest.idle();
        assertTrue(((BottomSheetLayout) activity.findViewById(R.id.bottomShopCartSheetLayout)).isSheetShowing());
        RecyclerView sheet = activity.findViewById(R.id.rv_cart);
        assertEquals("宫保鸡丁", text(row(sheet, 0), R.id.tv_name));
        // The sheet lists the dish at row 0 and a €2 package-fee row after it.
        assertEquals("€2", text(row(sheet, 1), R.id.tv_total_package_price));
        // The sheet and the bar share one cart: both show 3, which is two adds from the list and
        // one here.
        tap(sheet, 0, R.id.tv_add);
        assertEquals("3", text(row(sheet, 0), com.shidouyx.waimai.R.id.tv_count));
        assertEquals("3", text(com.shidouyx.waimai.R.id.tvCount));

        activity.findViewById(com.shidouyx.waimai.R.id.tvSubmit).performClick();
        CartTabTest.idle();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // products holds id:count followed by &, so dish 101 with 3 units gives 101:3&.
        assertEquals("101:3&", confirm.getStringExtra("products"));
    }

    /**
     * Returns the goods list, which is the same view on every call, so a list taken from an
     * earlier call sees later results.
     */
    private RecyclerView search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
        CartTabTest.idle();
        return activity.findViewById(R.id.rv_goods);
    }

    @Test
    public void searchFindsGoodsAndShopsByName() {
        activity = Robolectric.setupActivity(NewSearchActivity.class);
        // A blank keyword only raises a toast asking for one and leaves the list empty.
        RecyclerView goods = search("  ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(0, goods.getAdapter().getItemCount());

        search("面");
        BackendRule.waitFor(() -> goods.getAdapter().getItemCount() == 4);
        CartTabTest.idle();
        assertEquals("牛肉面", text(row(goods, 0), R.id.tv_name));
        tap(goods, 0, R.id.tv_add);
        assertEquals("1", text(row(goods, 0), R.id.tv_count));
        // Clicking the body of a row opens that good's detail; the second result has product_id
        // 108.
        row(goods, 1).performClick();
        assertEquals("108", shadowOf(activity).getNextStartedActivity().getStringExtra("product_id"));

        RecyclerView shops = activity.findViewById(R.id.rv_shops);
        search("小厨");
        BackendRule.waitFor(() -> shops.getAdapter().getItemCount() == 1);
        CartTabTest.idle();
        row(shops, 0).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));

        // A keyword with no match shows the empty view and clears the goods left by earlier
        // searches.
        search("寿司");
        BackendRule.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, goods.getAdapter().getItemCount());
    }
}
