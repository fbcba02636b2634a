/*
 * Drives ConfirmOrderActivity the way the cart would open it. open logs a user in, builds the
 * intent from a products string and waits until the activity either lists goods or finishes; rows
 * flattens the goods and fee list into "name price" strings. The first test walks through submit,
 * the address pick and order creation, then checks the order the backend stored, the cleared cart
 * and the intent for ToPayNewActivity, and finally pays through the backend directly. The other
 * tests check pricing rules and refusals.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.activity.ConfirmOrderActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.gms.activity.ReceivingAddressGMSActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The checkout screen as the cart opens it: the order priced by the backend, created, then paid. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * The text of the user's one saved address in the backend; the created order is later found by
     * it.
     */
    private static final String TORINO = "Via Torino 12, 20123 Milano MI, Italy";
    @Rule
    public BackendRule rule = new BackendRule();
    private ConfirmOrderActivity activity;

    private void open(String products) {
        rule.loginAs("3331234567");
        // The products string lists entries as id, optional spec, then count, each ending in "&"
        // and joined by commas: "101:2&" is two of 101, and "104:2:1&" is one of 104 with spec 2.
        Intent intent = ConfirmOrderActivity.buindIntentForMultiPerson(RuntimeEnvironment.getApplication(), products, "1", "1", 0, true);
        activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // A refused order finishes the activity instead of listing goods, so the wait has to
        // accept either outcome.
        BackendRule.waitFor(() -> activity.isFinishing() || ((ViewGroup) activity.findViewById(R.id.ll_goods)).getChildCount() > 0);
    }

    /** Each row of the goods and fees as "name price". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ViewGroup goods = activity.findViewById(R.id.ll_goods);
        for (int i = 0; i < goods.getChildCount(); i++) {
            rows.add(text(goods.getChildAt(i).findViewById(R.id.tv_name)) + " " + text(goods.getChildAt(i).findViewById(R.id.tv_price)));
        }
        return rows;
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void submittingCreatesTheOrderAndOpensThePayScreen() throws Exception {
        // Cart rows matching the products string are created first: two of 101 and one of 104 with
        // spec 2.
        CartTabTest.addToCart("101");
        CartTabTest.addToCart("101");
        CartTabTest.addToCart("104:2");
        open("101:2&,104:2:1&");
        assertEquals("多伦诺小厨", text(activity.findViewById(R.id.tv_shop_name)));
        // Goods of 24 + 3, plus 2 packaging and 3 delivery, give the €32 total.
        assertEquals(List.of("宫保鸡丁 x2 €24", "米饭(大份) x1 €3", "包装费 €2", "配送费 €3"), rows());
        assertEquals("合计 €32", text(activity.findViewById(R.id.tv_total)));

        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting with no address chosen is refused with a toast.
        BackendRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_address).performClick();
        // The address field starts the picker. The test builds the picker from that same intent,
        // taps its only saved address and feeds the picker's result intent back to the checkout
        // screen, as the system would.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceivingAddressGMSActivity.class.getName(), pick.getComponent().getClassName());
        // One of "my addresses" in the picker.
        ReceivingAddressGMSActivity picker = Robolectric.buildActivity(ReceivingAddressGMSActivity.class, pick).setup().get();
        RecyclerView mine = picker.findViewById(R.id.rv_my_receiving_address);
        BackendRule.waitFor(() -> mine.getChildCount() == 1);
        mine.getChildAt(0).findViewById(R.id.rl_item).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(TORINO, text(activity.findViewById(R.id.tv_address)));
        activity.findViewById(R.id.tv_submit).performClick();
        // A successful submit starts the pay screen and finishes this one.
        BackendRule.waitFor(activity::isFinishing);

        // The order is stored with the picked address's coordinates, order status 0 and the amount
        // as two-decimal text. Creating it also lowers the stock of 101 to 18 and empties the
        // shop's cart.
        JsonObject order = rule.backend.store.find("orders", "address", TORINO);
        assertEquals("45.4615", order.get("lat").getAsString());
        assertEquals("0", order.get("order_status").getAsString());
        assertEquals("32.00", order.get("amount").getAsString());
        assertEquals(18, rule.backend.store.find("waimai_products", "product_id", "101").get("sale_sku").getAsInt());
        assertEquals(0, SaveCommodityUtils.getShopCartCommCount("1"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToPayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("order_id").getAsString(), pay.getStringExtra(ToPayNewActivity.ORDER_ID));
        assertEquals(32.0, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0.001);
        assertEquals(ToPayNewActivity.TO_WAIMAI, pay.getStringExtra(ToPayNewActivity.FROM));

        // Payment posts straight to the backend with the money code; pay_status on the same stored
        // JsonObject read earlier turns to "1".
        String paid = HttpUtils.post("client/payment/order", "{\"order_id\":\"" + order.get("order_id").getAsString() + "\",\"from\":\"waimai\",\"code\":\"money\"}");
        assertEquals(0, JsonParser.parseString(paid).getAsJsonObject().get("error").getAsInt());
        assertEquals("1", order.get("pay_status").getAsString());
    }

    @Test
    public void discountedGoodsBeyondTheQuotaCostTheOldPriceAndBigOrdersShipFree() {
        // With three of 101, two cost the discounted €12 within the quota and the third costs the
        // old €15. That gives 24 + 15 + 3 packaging = 42, and delivery is €0 for this larger
        // order.
        open("101:3&");
        assertEquals(List.of("宫保鸡丁 x2 €24", "宫保鸡丁 x1 €15", "包装费 €3", "配送费 €0"), rows());
        assertEquals("合计 €42", text(activity.findViewById(R.id.tv_total)));
    }

    @Test
    public void ordersBelowTheMinimumOrOverTheStockAreRefused() {
        // Two of 106 fall below the minimum order amount, so the screen closes; two of 102 exceed
        // its stock and are refused with that product's name in the toast.
        open("106:2&");
        assertEquals("未达到起送金额", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        open("102:2&");
        assertEquals("鱼香肉丝库存不足", ShadowToast.getTextOfLatestToast());
    }
}
