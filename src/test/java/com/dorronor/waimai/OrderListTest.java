/*
 * Opens the order lists for a logged-in user and runs the actions of each row type (takeaway,
 * errand, mall and dine-in) against orders in the rule's backend store. open records the activity
 * and its RecyclerView in fields and waits until the row count matches and the list has settled.
 * click then binds a row as the adapter would, finds the target by text or id, clicks it and idles
 * the looper. Checks read the next started intent, the latest dialog or toast, or the order as it
 * now stands in the store. Since click and waitRows read the shared fields, each call acts on the
 * list opened last, and status edits made in the store only show after the list is opened again.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.activity.CommonOrderListActivity;
import com.dorronor.common.activity.RunHelpBuyActivity;
import com.dorronor.common.activity.RunOrderDetailsActivity;
import com.dorronor.common.activity.RunOrderEvaluationActivity;
import com.dorronor.mall.activity.MallPayActivity;
import com.dorronor.mall.activity.MallShopHomeActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.activity.ApplyForRefundActivity;
import com.dorronor.waimai.activity.ContainerActivity;
import com.dorronor.waimai.activity.LookMerchantEvaluationActivity;
import com.dorronor.waimai.activity.MerchantEvaluationActivity;
import com.dorronor.waimai.activity.OrderDetailsGMSActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.litepal.Commodity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The order lists (ContainerActivity "order", CommonOrderListActivity) and every row action. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * Replaced by every open; click, settled and waitRows always read the latest.
     */
    private Activity activity;
    private RecyclerView list;

    @Before
    public void login() {
        rule.loginAs("3331234567");
    }

    private JsonObject order(String id) {
        // Returns the live JSON object from the store, so edits through it change later replies;
        // it is null once the order has been removed.
        return rule.backend.store.find("orders", "order_id", id);
    }

    private void status(String id, String status) {
        order(id).addProperty("order_status", status);
    }

    /** Opens the list (a status, or all orders for null) and waits for its rows. */
    private void open(Intent intent, int rows) {
        // The intent's component class picks the activity, so open serves both ContainerActivity
        // order pages and CommonOrderListActivity type lists.
        Class<? extends Activity> type = intent.getComponent().getClassName().endsWith("ContainerActivity")
                ? ContainerActivity.class : CommonOrderListActivity.class;
        activity = Robolectric.buildActivity(type, intent).setup().get();
        list = activity.findViewById(R.id.rvList);
        waitRows(rows);
    }

    private void open(String status, int rows) {
        // A null status opens all orders; callers cast null to String to pick this overload over
        // open(Intent, int).
        open(ContainerActivity.buildIntent(RuntimeEnvironment.getApplication(), "order", status), rows);
    }

    /** Waits for the rows, for the list's refresh to end (its header, child 0, hidden) and for no request to be under way. */
    private void waitRows(int rows) {
        // A matching count alone is not enough, because a reload started by an action may still be
        // running and would rebind rows under a later click.
        BackendRule.waitFor(() -> list.getAdapter().getItemCount() == rows && settled());
    }

    private boolean settled() {
        // quiet means no request is under way; child 0 of srlRefresh is the refresh header, which
        // is GONE once no refresh is showing.
        return BackendRule.quiet() && ((ViewGroup) activity.findViewById(R.id.srlRefresh)).getChildAt(0).getVisibility() == View.GONE;
    }

    /** Binds row pos as the list does and clicks its view that shows text (or has that id). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void click(int pos, Object text) {
        // Settling first keeps a click from landing on data that a running reload is about to
        // replace.
        BackendRule.waitFor(this::settled);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        // An Integer is taken as a view id and anything else as the visible text to find; a
        // missing view fails, naming the text and position.
        View view = text instanceof Integer ? holder.itemView.findViewById((Integer) text) : find(holder.itemView, (String) text);
        assertNotNull(text + " at " + pos, view);
        view.performClick();
        // Idling runs what the click posted, such as a dialog or a started activity, before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView whose text matches exactly and which is itself
        // VISIBLE; only the view's own visibility is checked, not its parents'.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition rechecks instanceof ViewGroup, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void confirmDialog(int button) {
        // Takes the latest dialog, so it must follow the click that showed the confirmation;
        // button is tv_positive to confirm or tv_negative to dismiss.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    private static void toast(String text) {
        // The toast follows an asynchronous reply, so it is polled until the latest one has this
        // text.
        BackendRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listPagesRefreshesAndFiltersByStatus() {
        // All orders show ten rows on the first page.
        open((String) null, 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back).getVisibility());
        View refresh = activity.findViewById(R.id.srlRefresh);
        // Scrolling to the last row and dragging up from y 600 to 100 on the refresh layout pulls
        // up to load more, which takes the list to 13 rows.
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        waitRows(13);
        // With order 4001 gone, a refresh reloads only the first page, so the list is back to 10
        // rows.
        rule.backend.store.list("orders").remove(order("4001"));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) refresh).autoRefresh();
        waitRows(10);

        // Status pages take their title from the status: "1" is the unpaid page and "4" the refund
        // page.
        open("1", 3);
        assertEquals("待付款", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        open("4", 1);
        assertEquals("售后退款", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void listLeftWhileItLoads() {
        // The stand-in answers nothing while the test holds its store: the list is left first.
        synchronized (rule.backend.store) {
            Robolectric.buildActivity(ContainerActivity.class, ContainerActivity.buildIntent(RuntimeEnvironment.getApplication(), "order", null))
                    .setup().pause().stop().destroy();
        }
        // Afterwards the held request completes and its reply reaches the destroyed list; any
        // exception from that delivery, once the looper idles, fails the test.
        BackendRule.waitFor(BackendRule::quiet);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachTypeHasItsOwnListUnderItsTitle() {
        // Each pair is an order type and the number of rows its list should show; type lists hide
        // the llTitle status bar.
        int[][] types = {{CommonOrderListActivity.ORDER_TYPE_WAIMAI, 5}, {CommonOrderListActivity.ORDER_TYPE_RUN, 3},
                {CommonOrderListActivity.ORDER_TYPE_MALL, 4}, {CommonOrderListActivity.ORDER_TYPE_TANG_SHI, 1}};
        String[] titles = {"外卖订单", "跑腿订单", "商城订单", "堂食订单"};
        for (int i = 0; i < types.length; i++) {
            open(CommonOrderListActivity.buildIntent(RuntimeEnvironment.getApplication(), types[i][0]), types[i][1]);
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.llTitle).getVisibility());
        }
        // The last list opened is dine-in: its row title opens that type's list again, and its
        // detail opens a web page for order 4001.
        click(0, "堂食订单");
        assertEquals(CommonOrderListActivity.ORDER_TYPE_TANG_SHI, started().getIntExtra("order_type", 0));
        click(0, R.id.ll_detail);
        assertEquals("https://m.dorronor.com/tangshi/detail?order_id=4001", started().getStringExtra("url"));
    }

    @Test
    public void takeawayUnpaidIsPaidOrCancelled() {
        open("1", 3);
        click(0, "立即支付");
        Intent pay = started();
        // Takeaway payment passes the amount, the order id and TO_WAIMAI. The countdown ends 15
        // minutes after the order's dateline, in milliseconds; for example, a dateline of 1000
        // gives (900 + 1000) * 1000 = 1900000.
        assertEquals(25.5, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0.001);
        assertEquals("1001", pay.getStringExtra(ToPayNewActivity.ORDER_ID));
        assertEquals(ToPayNewActivity.TO_WAIMAI, pay.getStringExtra(ToPayNewActivity.FROM));
        assertEquals((15 * 60 + order("1001").get("dateline").getAsLong()) * 1000, pay.getLongExtra("countdownTime", 0));
        click(0, R.id.ll_detail);
        Intent detail = started();
        assertEquals(OrderDetailsGMSActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra(OrderDetailsGMSActivity.ORDER_ID));
        // Cancelling a takeaway needs no confirmation: the order moves to status -1 and leaves the
        // unpaid list, which goes from 3 rows to 2.
        click(0, "取消订单");
        waitRows(2);
        assertEquals("-1", order("1001").get("order_status").getAsString());
    }

    @Test
    public void takeawayOnTheWayIsHurriedThenConfirmed() {
        open("2", 4);
        // Hurrying asks for confirmation first; the store then records remind 1 on the order.
        click(0, "催单");
        confirmDialog(R.id.tv_positive);
        toast("催单成功");
        assertEquals(1, order("1002").get("remind").getAsInt());
        // Confirming receipt sets status 8 and removes the row from the list, which goes from 4
        // rows to 3.
        click(0, "确认收货");
        confirmDialog(R.id.tv_positive);
        waitRows(3);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals("8", order("1002").get("order_status").getAsString());
    }

    @Test
    public void actionThatTheStatusNoLongerAllowsIsRefused() {
        open("2", 4);
        // The status changes in the store under the list already shown, so the row still offers
        // the action, and the backend's refusal toast is what the user sees.
        status("1002", "8");
        click(0, "确认收货");
        confirmDialog(R.id.tv_positive);
        toast("当前订单状态不能进行此操作");
        click(0, "催单");
        // Dismissing the hurry dialog sends nothing, so remind stays absent.
        confirmDialog(R.id.tv_negative);
        assertNull(order("1002").get("remind"));
    }

    @Test
    public void takeawayDoneIsEvaluatedOrderedAgainAndRefunded() {
        open("3", 4);
        click(0, "评价");
        // The evaluation screen opens only after a request, so a start is awaited before the
        // model, with the order and its two products, is read.
        BackendRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MerchantEvaluationActivity.OrderInfoBean model = (MerchantEvaluationActivity.OrderInfoBean) started().getSerializableExtra("model");
        assertEquals("1003", model.order_id);
        assertEquals(2, model.products.size());

        click(0, "再来一单");
        Intent shop = started();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));
        // Ordering again fills the local LitePal cart for shop 1 with the order's product and
        // opens that shop.
        List<Commodity> cart = DataSupport.where("shop_id=?", "1").find(Commodity.class);
        assertEquals(1, cart.size());
        assertEquals("101", cart.get(0).getProduct_id());

        click(0, "申请退款");
        // The refund screen is started for a result; a result with the order id and reason submits
        // the refund, which sets status 5 and stores the reason.
        Intent apply = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ApplyForRefundActivity.class.getName(), apply.getComponent().getClassName());
        shadowOf(activity).receiveResult(apply, Activity.RESULT_OK, new Intent().putExtra("orderId", "1003").putExtra("reason", "少送了一份"));
        toast("退款申请已提交");
        assertEquals("5", order("1003").get("order_status").getAsString());
        assertEquals("少送了一份", order("1003").get("reason").getAsString());
    }

    @Test
    public void takeawayRefundGetsCustomerServiceAndItsEvaluationIsShown() {
        open("4", 1);
        // Customer-service intervention is confirmed first and then flagged on the order as kefu
        // "1"; refund details open a web page.
        click(0, "客服介入");
        confirmDialog(R.id.tv_positive);
        toast("申请成功，请耐心等待");
        assertEquals("1", order("1004").get("kefu").getAsString());
        click(0, "退款详情");
        assertEquals("https://m.dorronor.com/waimai/refund?order_id=1004", started().getStringExtra("url"));

        open((String) null, 10);
        // In all orders, row 4 has an evaluation; its view screen gets the comment id and the
        // delivery type.
        click(4, "查看评价");
        Intent look = started();
        assertEquals(LookMerchantEvaluationActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("1", look.getStringExtra("comment_id"));
        assertEquals("1", look.getStringExtra("peitype"));
    }

    @Test
    public void errandActions() {
        open("1", 3);
        // The errand row is at position 1 and pays with TO_PAOTUI; unlike a takeaway, cancelling
        // it needs the dialog confirmed.
        click(1, "立即支付");
        Intent pay = started();
        assertEquals("2001", pay.getStringExtra(ToPayNewActivity.ORDER_ID));
        assertEquals(6.0, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0.001);
        assertEquals(ToPayNewActivity.TO_PAOTUI, pay.getStringExtra(ToPayNewActivity.FROM));
        click(1, "取消订单");
        confirmDialog(R.id.tv_positive);
        waitRows(2);
        assertEquals("-1", order("2001").get("order_status").getAsString());

        // Each status edit needs a reopen to show: status 2 lets order 2002 be hurried, and status
        // 3 offers order confirmation, which ends at status 8.
        status("2002", "2");
        open("2", 4);
        click(1, "催单");
        BackendRule.waitFor(() -> order("2002").has("remind"));
        status("2002", "3");
        open("2", 4);
        click(1, "确认订单");
        waitRows(3);
        assertEquals("8", order("2002").get("order_status").getAsString());

        open("3", 5);
        // In the done list, the errand at row 2 can be evaluated, repeated with again set to true
        // and its order id, and opened in detail; v_bg opens the errand type list.
        click(2, "评价");
        assertEquals(RunOrderEvaluationActivity.class.getName(), started().getComponent().getClassName());
        click(2, "再来一单");
        Intent again = started();
        assertEquals(RunHelpBuyActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("again", false));
        assertEquals("2003", again.getStringExtra("order_id"));
        click(2, R.id.ll_order);
        assertEquals(RunOrderDetailsActivity.class.getName(), started().getComponent().getClassName());
        click(2, R.id.v_bg);
        assertEquals(CommonOrderListActivity.ORDER_TYPE_RUN, started().getIntExtra("order_type", 0));
    }

    @Test
    public void mallActions() {
        open("1", 3);
        // The mall row at position 2 pays through MallPayActivity, and its countdown extra is in
        // milliseconds.
        click(2, "立即支付");
        Intent pay = started();
        assertEquals(MallPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(39.9, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0.001);
        assertEquals(1900000000L * 1000, pay.getLongExtra("countdownTime", 0));
        // A mall cancel needs no dialog and is confirmed by a toast.
        click(2, "取消订单");
        waitRows(2);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        open("2", 4);
        // In the on-the-way list, row 2 shows its pick-up code in a dialog. Row 3, a group order,
        // invites, refunds through a web page and opens its shop and its detail.
        click(2, "取件码");
        assertEquals("845120", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_code)).getText().toString());
        click(3, "邀请好友");
        BackendRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ivQrCode) != null);
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivQrCode)).getDrawable());
        click(3, "申请退款");
        assertEquals("https://m.dorronor.com/mall/tuikuan?order_id=3003", started().getStringExtra("url"));
        click(3, R.id.tv_shop);
        Intent shop = started();
        assertEquals(MallShopHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shopId"));
        click(3, R.id.ll_detail);
        assertEquals(WebActivity.class.getName(), started().getComponent().getClassName());
        // Row 2 is still at position 2, because none of the row 3 actions changed a status.
        click(2, "确认收货");
        waitRows(3);
        assertEquals("8", order("3002").get("order_status").getAsString());

        open("3", 5);
        // Deleting a done mall order removes it from the store entirely, not just from the list.
        click(3, "删除订单");
        waitRows(4);
        assertNull(order("3004"));

        // A group opened on the goods page and paid invites with its own product and opener.
        rule.backend.store.find("users", "uid", "1").addProperty("money", "100.00");
        Activity page = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class,
                PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "103")).setup().get();
        BackendRule.waitFor(() -> "车厘子礼盒".equals(((TextView) page.findViewById(R.id.tv_goods_title)).getText().toString()));
        page.findViewById(R.id.tv_action).performClick();
        BackendRule.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Opening the group starts its payment; the new order's id is read from that start, and
        // the order then sits at row 0 of the unpaid list.
        String id = started().getStringExtra("order_id");
        open("1", 3);
        click(0, "立即支付");
        MallPayActivity payPage = Robolectric.buildActivity(MallPayActivity.class, started()).setup().get();
        // The balance tip is awaited so the pay page's data has arrived before balance payment
        // (cl_money, then bt_confirm) is chosen.
        BackendRule.waitFor(() -> ((TextView) payPage.findViewById(R.id.tv_money_tip)).length() > 0);
        payPage.findViewById(R.id.cl_money).performClick();
        payPage.findViewById(R.id.bt_confirm).performClick();
        BackendRule.waitFor(payPage::isFinishing);
        // Paying finishes the pay page and moves the group order to status "1".
        assertEquals("1", order(id).get("order_status").getAsString());
        open("2", 4);
        click(0, "邀请好友");
        // The paid group is now row 0 of the on-the-way list. Its invite shows the product, the
        // price and the opener's name from this group, not from the earlier row's group.
        BackendRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_customer_name) != null);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("车厘子礼盒", ((TextView) invite.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("€59", ((TextView) invite.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals("Lucia", ((TextView) invite.findViewById(R.id.tv_customer_name)).getText().toString());
        invite.findViewById(R.id.tv_activity_share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT carries the text: the product title, the
        // price line and the group link.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("车厘子礼盒\n一起拼，59.00元\nhttps://m.dorronor.com/pintuan?group_id=2", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
