/*
 * Opens GoodsDetailActivity for one product and checks what it shows and does. open builds the
 * activity from buildIntent, waits for the product name to arrive and idles 100 ms for posted
 * layout; tap clicks a control and returns the cart count shown afterwards. The tests cover prices
 * and delivery text, cart changes stored through LitePal, navigation to recommendations and the
 * cart, the HTML body, the back arrow's EventBus message and the spec dialog.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.activity.GoodsDetailActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopCartActivity;
import com.dorronor.waimai.litepal.Commodity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    @Rule
    public BackendRule rule = new BackendRule();
    private GoodsDetailActivity activity;

    private void open(String productId) {
        Intent intent = GoodsDetailActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), productId);
        activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The name is filled from the backend reply, so an empty name means loading is still under
        // way.
        BackendRule.waitFor(() -> text(R.id.tv_goods_name).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads tv_count right after the click, so it relies on the click updating the count
     * synchronously.
     */
    private String tap(int id) {
        activity.findViewById(id).performClick();
        return text(R.id.tv_count);
    }

    @Test
    public void showsTheProductChangesTheCartAndOpensRecommendations() {
        open("101");
        assertEquals("宫保鸡丁", text(R.id.tv_goods_name));
        assertEquals("€12", text(R.id.tv_price));
        assertEquals("€15", text(R.id.tv_old_price));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_old_price).getVisibility());
        assertEquals("满30元减免配送费", text(R.id.tv_delivery_info));
        assertTrue(text(R.id.tv_delivery_desc).endsWith("送达"));

        // The first add shows the plus and minus container with count 1. Plus and minus then step
        // the count to 2 and back to 1, matching the stored cart row.
        assertEquals("1", tap(R.id.tv_add_shopping_car));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBtnContainer).getVisibility());
        assertEquals("2", tap(R.id.tvAdd));
        assertEquals("1", tap(R.id.tvMinus));
        assertEquals(1, DataSupport.where("product_id = ?", "101").find(Commodity.class).get(0).getCount());

        RecyclerView recommend = activity.findViewById(R.id.rvRecommend);
        // The first recommendation opens the detail screen again, this time for product 102.
        recommend.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("product_id"));

        // The cart icon uses startActivityForResult, so its intent is read from the for-result
        // queue.
        activity.findViewById(R.id.iv_shopping_car).performClick();
        assertEquals(ShopCartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theContentShowsAsWrittenAndTheBackArrowRefreshesTheShop() {
        open("101");
        // The description is loaded as data with a base URL, and the markup reaches the WebView
        // unchanged.
        assertEquals("<p>选用鸡腿肉</p>", shadowOf((WebView) activity.findViewById(R.id.wvWeb)).getLastLoadDataWithBaseURL().data);
        // The catcher is registered only around the click, so it records just the message the back
        // arrow posts; the arrow also finishes the screen.
        LoginTest.Catcher catcher = new LoginTest.Catcher();
        EventBus.getDefault().register(catcher);
        activity.findViewById(R.id.iv_back).performClick();
        EventBus.getDefault().unregister(catcher);
        assertEquals(ShopActivity.REFRESH_COMMODITY, catcher.message);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void specProductOpensTheSpecDialog() {
        // Product 104 has specs, so adding it opens the spec dialog, showing €2, instead of
        // changing the cart.
        open("104");
        activity.findViewById(R.id.tv_add_shopping_car).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("€2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_price)).getText().toString());
    }
}
