/*
 * Robolectric tests that drive the errand and evaluation screens against BackendRule's backend.
 * Each test builds an activity from an intent and waits for loaded data to reach its views. It
 * then clicks submit and checks the toast or the next started intent, along with the rows that
 * rule.backend.store holds afterwards. The login in the @Before method runs ahead of every test,
 * so each screen acts as that user. order() reads a stored order by order_id, so the same lookup
 * shows both what a screen wrote and, through assertNull, that nothing was written.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorronor.common.activity.RunHelpBuyActivity;
import com.dorronor.common.activity.RunHelpDeloveryActivity;
import com.dorronor.common.activity.RunOrderDetailsActivity;
import com.dorronor.common.activity.RunOrderEvaluationActivity;
import com.dorronor.common.model.ProductModle;
import com.dorronor.waimai.activity.LookMerchantEvaluationActivity;
import com.dorronor.waimai.activity.MerchantEvaluationActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The screens that the order actions open: errands ordered again, details and evaluations. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Runs before every test, so each request goes out as the logged-in user and each new order or
     * comment belongs to that user.
     */
    @Before
    public void login() {
        rule.loginAs("3331234567");
    }

    /**
     * Returns the stored row for this order_id; the delivery test expects null when no order with
     * that id exists yet.
     */
    private JsonObject order(String id) {
        return rule.backend.store.find("orders", "order_id", id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first loads have begun before the test touches them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void errandBoughtAgainStartsFromTheOldOrderAndGoesToPay() {
        RunHelpBuyActivity activity = start(RunHelpBuyActivity.class,
                RunHelpBuyActivity.generateIntent(RuntimeEnvironment.getApplication(), null, null, "2", true, "2003"));
        // Waiting on the goods field makes sure the old order has loaded before the other fields
        // are read.
        BackendRule.waitFor(() -> text(activity, R.id.et_goods).equals("药品"));
        assertEquals("Farmacia Centrale", text(activity, R.id.et_from_addr));
        assertEquals(View.GONE, activity.findViewById(R.id.et_from_phone).getVisibility());
        activity.findViewById(R.id.bt_submit).performClick();
        // The screen finishes only after the backend accepts the order, so the next started intent
        // is the pay screen for the new order.
        BackendRule.waitFor(activity::isFinishing);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // The new order gets id "4002" and its amount of 7.0 goes to the pay screen, and FROM
        // marks it as an errand payment.
        assertEquals("4002", pay.getStringExtra(ToPayNewActivity.ORDER_ID));
        assertEquals(7.0, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0.001);
        assertEquals(ToPayNewActivity.TO_PAOTUI, pay.getStringExtra(ToPayNewActivity.FROM));
        JsonObject created = order("4002");
        // The stored copy is a "mai" order with status "0", and its s_addr comes from the old
        // order.
        assertEquals("mai", created.get("from").getAsString());
        assertEquals("0", created.get("order_status").getAsString());
        assertEquals("Via Po 8", created.get("s_addr").getAsString());
    }

    @Test
    public void errandDeliveredAgainNeedsEveryField() {
        RunHelpDeloveryActivity activity = start(RunHelpDeloveryActivity.class,
                RunHelpDeloveryActivity.generateIntent(RuntimeEnvironment.getApplication(), null, null, null, null, "0", true, "2002"));
        BackendRule.waitFor(() -> text(activity, R.id.et_from_phone).equals("3335550001"));
        ((EditText) activity.findViewById(R.id.et_goods)).setText("");
        activity.findViewById(R.id.bt_submit).performClick();
        BackendRule.waitFor(() -> "缺少参数 product".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(order("4002"));

        ((EditText) activity.findViewById(R.id.et_goods)).setText("钥匙");
        // The same screen submits again once goods is set, and "4002" is still the next id because
        // the failed attempt stored nothing.
        activity.findViewById(R.id.bt_submit).performClick();
        BackendRule.waitFor(activity::isFinishing);
        assertEquals("song", order("4002").get("from").getAsString());
        // The delivery fee is stored as a two-decimal string.
        assertEquals("5.00", order("4002").get("pei_amount").getAsString());
    }

    @Test
    public void errandDetailShowsTheOrder() {
        // Only the order id travels in the intent; title, status, goods and address all come from
        // stored order "2002".
        RunOrderDetailsActivity activity = start(RunOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RunOrderDetailsActivity.class).putExtra("order_id", "2002"));
        BackendRule.waitFor(() -> text(activity, R.id.tv_order_title).equals("帮我送"));
        assertEquals("已送达", text(activity, R.id.tv_order_status));
        assertEquals("一份文件", text(activity, R.id.tv_order_goods));
        assertTrue(text(activity, R.id.tv_order_addr).contains("Via Verdi 3"));
    }

    @Test
    public void errandIsEvaluatedOnceWithAScore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunOrderEvaluationActivity.class).putExtra("order_id", "2003");
        RunOrderEvaluationActivity activity = start(RunOrderEvaluationActivity.class, intent);
        // Submitting with no rating is stopped with a prompt before anything is stored.
        activity.findViewById(R.id.bt_submit).performClick();
        BackendRule.waitFor(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));

        ((RatingBar) activity.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_content)).setText("很准时");
        activity.findViewById(R.id.bt_submit).performClick();
        BackendRule.waitFor(activity::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The comment is found through the comment_id written onto order "2003", which proves the
        // two rows are linked.
        JsonObject comment = rule.backend.store.find("order_comments", "comment_id", order("2003").get("comment_id").getAsString());
        assertEquals(4, comment.get("score").getAsInt());
        assertEquals("很准时", comment.get("content").getAsString());

        // A fresh screen for the same order is refused, because the order already carries a
        // comment.
        RunOrderEvaluationActivity again = start(RunOrderEvaluationActivity.class, intent);
        ((RatingBar) again.findViewById(R.id.rb_score)).setRating(5);
        again.findViewById(R.id.bt_submit).performClick();
        BackendRule.waitFor(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void takeawayEvaluationRatesShopAndRider() {
        // The order travels whole in the intent under "model", so its text is checked right after
        // setup without waiting for a load.
        MerchantEvaluationActivity.OrderInfoBean model = new MerchantEvaluationActivity.OrderInfoBean();
        model.order_id = "1003";
        model.shop_title = "川味小馆";
        model.pei_type = "1";
        model.products = new ArrayList<>();
        ProductModle product = new ProductModle();
        product.product_name = "宫保鸡丁";
        model.products.add(product);
        MerchantEvaluationActivity activity = start(MerchantEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MerchantEvaluationActivity.class).putExtra("model", model));
        assertTrue(text(activity, R.id.tv_eval_order).contains("宫保鸡丁"));
        ((RatingBar) activity.findViewById(R.id.rb_score)).setRating(5);
        ((RatingBar) activity.findViewById(R.id.rb_pei_score)).setRating(3);
        activity.findViewById(R.id.bt_submit).performClick();
        BackendRule.waitFor(activity::isFinishing);
        JsonObject comment = rule.backend.store.find("order_comments", "order_id", "1003");
        // A rider rating of 3 is stored as the string "3", and the order's comment_id equals the
        // new comment's id.
        assertEquals("3", comment.get("pei_score").getAsString());
        assertEquals(comment.get("comment_id"), order("1003").get("comment_id"));
    }

    @Test
    public void submittedEvaluationIsShownWithTheReply() {
        // Opens existing comment "1", with peitype "1" passed along, and expects both scores and
        // the shop reply to be prefixed on display.
        LookMerchantEvaluationActivity activity = start(LookMerchantEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookMerchantEvaluationActivity.class).putExtra("comment_id", "1").putExtra("peitype", "1"));
        BackendRule.waitFor(() -> text(activity, R.id.tv_comment_content).equals("味道很好"));
        assertEquals(5, ((RatingBar) activity.findViewById(R.id.rb_score)).getRating(), 0.01);
        assertEquals(4, ((RatingBar) activity.findViewById(R.id.rb_pei_score)).getRating(), 0.01);
        assertEquals("商家回复：谢谢惠顾", text(activity, R.id.tv_comment_reply));
    }
}
