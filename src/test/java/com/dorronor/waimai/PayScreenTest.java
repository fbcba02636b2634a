/*
 * Robolectric tests of the payment screens against BackendRule's backend. order() seeds an unpaid
 * takeaway order, and open() starts ToPayNewActivity for it and waits until the balance tip shows
 * €50. click() presses a view and drains the main looper, so dialogs and toasts appear before the
 * next line runs. Tests pay from the balance alone, combine it with another method through
 * PaymentDialog, or pick a card, then check toasts, the result code and the payment, order and
 * user rows the backend writes. The mall test drives its countdown by advancing the looper clock.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.MallPayActivity;
import com.dorronor.waimai.activity.SelectCreditCardActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.activity.WaimaiBalanceActivity;
import com.dorronor.waimai.dialog.PaymentDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Adds an unpaid TO_WAIMAI order owned by uid "1" and returns the same object the store's
     * array holds, so assertions see the backend's later pay_status changes and a test can still
     * change uid after seeding.
     */
    private JsonObject order(String id, String amount) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("uid", "1");
        order.addProperty("type", ToPayNewActivity.TO_WAIMAI);
        order.addProperty("amount", amount);
        order.addProperty("pay_status", "0");
        rule.backend.store.list("orders").add(order);
        return order;
    }

    /** The pay screen as the waimai order list opens it, with the balance loaded. */
    private ToPayNewActivity open(String id, double money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToPayNewActivity.class)
                .putExtra(ToPayNewActivity.MONEY, money).putExtra(ToPayNewActivity.ORDER_ID, id)
                .putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI);
        ToPayNewActivity activity = Robolectric.buildActivity(ToPayNewActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_money_tip);
        // The tip is filled after an asynchronous balance load, so waiting for any text proves the
        // balance arrived; every test expects €50 for this user.
        BackendRule.waitFor(() -> tip.length() > 0);
        assertEquals("可用余额€50", tip.getText().toString());
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the posted main-looper tasks makes the click's dialog or toast visible at once.
        ShadowLooper.idleMainLooper();
    }

    /** Picks the balance on a screen whose balance is short: the dialog combines it. */
    private static PaymentDialog combine(ToPayNewActivity activity) {
        // On an order larger than the balance, choosing the balance and confirming opens
        // PaymentDialog instead of paying, and the test takes the newest dialog.
        click(activity, R.id.cl_money);
        click(activity, R.id.bt_confirm);
        PaymentDialog dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The "剩余支付时间 mm:ss" that the screen shows, in seconds. */
    private static int secondsLeft(TextView time) {
        // Example: "剩余支付时间 01:02" leaves "01:02", which splits into 1 and 2, giving 1*60+2 = 62.
        String[] mmss = time.getText().toString().replace("剩余支付时间 ", "").split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    private JsonObject lastPayment() {
        // Takes the newest payment row, so it must only be called after the screen has sent a
        // payment.
        JsonArray payments = rule.backend.store.list("payments");
        return payments.get(payments.size() - 1).getAsJsonObject();
    }

    @Test
    public void balanceCoveringTheAmountPaysTheOrder() {
        JsonObject user = rule.loginAs("3331234567");
        JsonObject order = order("11", "30.00");
        ToPayNewActivity activity = open("11", 30);
        click(activity, R.id.cl_money);
        click(activity, R.id.bt_confirm);
        BackendRule.waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", order.get("pay_status").getAsString());
        assertEquals("20.00", user.get("money").getAsString());
        // The balance records list the payment first.
        RecyclerView records = Robolectric.setupActivity(WaimaiBalanceActivity.class).findViewById(R.id.rvList);
        // Waits until the list has three records and row 0 is bound; the payment showing as
        // "-30.00" in row 0 shows newest-first order.
        BackendRule.waitFor(() -> records.getAdapter().getItemCount() == 3 && records.findViewHolderForAdapterPosition(0) != null);
        assertEquals("-30.00", ((TextView) records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void shortBalanceCombinesWithAnotherMethodThatEndsUnpaid() {
        JsonObject user = rule.loginAs("3331234567");
        // €80 against €50: the dialog deducts 50, leaving 80−50 = 30 to pay another way. The
        // payment row records use_money "1" and amount "30.00", and because it fails, the order
        // stays unpaid, the balance stays at 50.00 and the screen stays open.
        JsonObject order = order("12", "80.00");
        ToPayNewActivity activity = open("12", 80);
        PaymentDialog dialog = combine(activity);
        assertEquals("余额抵扣€50", text(dialog, R.id.tvMoneyTip));
        assertEquals("还需支付€30", text(dialog, R.id.tvAliTip));
        dialog.findViewById(R.id.btConfirm).performClick();
        BackendRule.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject payment = lastPayment();
        assertEquals("StripeAlipay", payment.get("code").getAsString());
        assertEquals("1", payment.get("use_money").getAsString());
        assertEquals("30.00", payment.get("amount").getAsString());
        assertEquals("0", order.get("pay_status").getAsString());
        assertEquals("50.00", user.get("money").getAsString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void combinedCardStaysChosenWhenTheBalanceIsToggled() {
        rule.loginAs("3331234567");
        order("13", "80.00");
        ToPayNewActivity activity = open("13", 80);
        PaymentDialog dialog = combine(activity);
        dialog.findViewById(R.id.cl_xyk).performClick();
        // Picking a card starts SelectCreditCardActivity for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectCreditCardActivity.class.getName(), pick.getComponent().getClassName());
        // The fee is set before the result is delivered, because the tip shown on receipt reads
        // it; "0.30" appears as "€0.3".
        Api.currentCardFee = "0.30";
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("card_id", "2"));
        assertEquals("手续费€0.3", ((TextView) activity.findViewById(R.id.tvXykTip)).getText().toString());
        // Turning the balance off and on again must keep the card chosen and leave the Ali option
        // unselected.
        dialog.findViewById(R.id.clMoney).performClick();
        dialog.findViewById(R.id.clMoney).performClick();
        assertFalse(dialog.findViewById(R.id.ivAli).isSelected());
        assertTrue(dialog.findViewById(R.id.iv_xyk).isSelected());
        dialog.findViewById(R.id.btConfirm).performClick();
        BackendRule.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject payment = lastPayment();
        assertEquals("stripe", payment.get("code").getAsString());
        assertEquals("2", payment.get("card_id").getAsString());
        // The charge is the remaining 30 plus the 0.30 fee, giving "30.30", on card "2".
        assertEquals("30.30", payment.get("amount").getAsString());
    }

    @Test
    public void noMethodOrAnotherUsersOrderIsNotPaid() {
        rule.loginAs("3331234567");
        order("14", "10.00").addProperty("uid", "2");
        ToPayNewActivity activity = open("14", 10);
        // With no method chosen, confirming only shows a prompt and no request is sent.
        click(activity, R.id.bt_confirm);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.cl_money);
        // The order belongs to uid "2", so the backend answers that it does not exist and the
        // screen stays open.
        click(activity, R.id.bt_confirm);
        BackendRule.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mallOrderCountsDownToItsPayByTime() {
        // The pay-by time is in epoch seconds, 62 s ahead; the range check at the first reading
        // allows for time that has already passed and whole-second rounding.
        long endPayTime = System.currentTimeMillis() / 1000 + 62;
        Intent intent = MallPayActivity.buildIntent(RuntimeEnvironment.getApplication(), "21", 12.5, String.valueOf(endPayTime));
        MallPayActivity activity = Robolectric.buildActivity(MallPayActivity.class, intent).setup().get();
        TextView time = activity.findViewById(R.id.tv_time);
        assertEquals("€12.5", ((TextView) activity.findViewById(R.id.tv_payment_amount)).getText().toString());
        int left = secondsLeft(time);
        assertTrue(left > 55 && left <= 61);
        // Advancing the looper clock by 30 s must lower the countdown by exactly 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(left - 30, secondsLeft(time));
        // After 30+40 = 70 s, past the 62 s deadline, the screen shows the timeout text and
        // disables confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("订单已超时", time.getText().toString());
        View confirm = activity.findViewById(R.id.bt_confirm);
        assertFalse(confirm.isEnabled());
    }
}
