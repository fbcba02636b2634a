/*
 * Drives the user-centre screens through Robolectric against the backend held by BackendRule. Each
 * test logs in or stays logged out through the rule, then builds the container's "ucenter" page or
 * a screen reached from it. It waits with BackendRule.waitFor for asynchronous replies to reach
 * the views, then clicks and reads the next intent the application recorded. The helpers share
 * nothing but the rule. started() removes one recorded start per call, so each click that opens a
 * screen must be read before the next one is checked, or later checks see an older intent.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.utils.Auth;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.common.activity.ModifyPasswordActivity;
import com.dorronor.shequ.activity.PersonalActivity;
import com.dorronor.waimai.activity.ChangeBindPhoneActivity;
import com.dorronor.waimai.activity.ContainerActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MessageActivity;
import com.dorronor.waimai.activity.MessageDetailActivity;
import com.dorronor.waimai.activity.MyMessageActivity;
import com.dorronor.waimai.activity.OptionFeedbackActivity;
import com.dorronor.waimai.activity.WaimaiBalanceActivity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;
import com.dorronor.waimai.model.MessageBean;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** The mine tab, messages, personal settings and the balance. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * A new rule comes with each test instance, so every test starts from its own backend store;
     * tests edit rule.backend.store directly to change what later requests return.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * setup() runs create, start, post-create, resume and visible, so the tab is resumed and shown
     * before any check. A new instance is built on every call, which is how login and language
     * changes are picked up.
     */
    private static Activity mineTab() {
        return Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.buildIntent(RuntimeEnvironment.getApplication(), "ucenter", null)).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity activity, int id, String text) {
        // Values are filled in from asynchronous replies after setup, so the text is polled until
        // it matches exactly instead of being read once.
        BackendRule.waitFor(() -> text.equals(text(activity, id)));
    }

    private static Intent started() {
        // Returns null when every recorded start has already been read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String startedClass() {
        // A click that opened nothing gives a null intent here and so a NullPointerException,
        // which turns the missing screen into a test error.
        return started().getComponent().getClassName();
    }

    /** Binds row pos of the list as it draws it and returns the row's view. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(Activity activity, int pos) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound outside layout, so the view has the adapter's text
        // and click listeners without the RecyclerView measuring or drawing anything; the holder
        // is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    private static int rows(Activity activity) {
        // Counts the adapter's items, not laid-out children, so it reflects loaded data even
        // though the list is never drawn in the test.
        return ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount();
    }

    @Test
    public void headerShowsTheLoginOrTheProfileAndRefreshes() {
        Activity out = mineTab();
        // Logged out, the header shows the login prompt and the unpaid count badge stays hidden.
        assertEquals("立即登录", text(out, R.id.tvName));
        assertEquals(View.GONE, out.findViewById(R.id.tv_wait_pay_num).getVisibility());
        out.findViewById(R.id.clLogin).performClick();
        assertEquals(Login2Activity.class.getName(), startedClass());
        SmartRefreshLayout pull = out.findViewById(R.id.srlMain);
        // A pull while logged out must still end: the wait holds until the refresh header, child 0
        // of the SmartRefreshLayout, is hidden again.
        pull.autoRefresh();
        BackendRule.waitFor(() -> pull.getChildAt(0).getVisibility() == View.GONE);

        rule.loginAs("3331234567");
        Activity tab = mineTab();
        // Only the name is awaited; the other header fields are then read without waiting, so they
        // must already be filled once the name is shown.
        waitText(tab, R.id.tvName, "Lucia");
        assertEquals("3331234567", text(tab, R.id.tvPhone));
        assertEquals("50.00", text(tab, R.id.tvBalance));
        assertEquals("2", text(tab, R.id.tvRedPacket));
        assertEquals("1", text(tab, R.id.tvCoupons));
        assertEquals("3", text(tab, R.id.tv_wait_pay_num));
        assertEquals("4", text(tab, R.id.tv_wait_receive_num));
        assertEquals("4", text(tab, R.id.tv_wait_evaluate_num));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vNewMessage).getVisibility());
        // Changing the user's money in the store and pulling again shows that a refresh reloads
        // the header from the backend instead of keeping the first reply.
        rule.backend.store.find("users", "uid", "1").addProperty("money", "12.00");
        ((SmartRefreshLayout) tab.findViewById(R.id.srlMain)).autoRefresh();
        waitText(tab, R.id.tvBalance, "12.00");
    }

    @Test
    public void functionsAndOrderShortcutsOpenTheirScreens() {
        rule.loginAs("3331234567");
        Activity tab = mineTab();
        // The four function rows come from the backend and are clicked in list order.
        BackendRule.waitFor(() -> rows(tab) == 4);
        row(tab, 0).performClick();
        assertEquals(OptionFeedbackActivity.class.getName(), startedClass());
        row(tab, 1).performClick();
        // The second row dials: its intent carries a tel: URI instead of a component, so only the
        // data string is checked.
        assertEquals("tel:3330002222", started().getDataString());
        row(tab, 2).performClick();
        assertEquals(ReceiveAddressActivity.class.getName(), startedClass());
        row(tab, 3).performClick();
        // The fourth row and the invitation view open a web page, checked only through the url
        // extra.
        assertEquals("https://m.dorronor.com/help", started().getStringExtra("url"));
        tab.findViewById(R.id.v_invitation).performClick();
        assertEquals("https://m.dorronor.com/member/invite", started().getStringExtra("url"));

        // The shortcuts map in array order to statuses "1" to "4" on the same "order" page; for
        // example, the refund shortcut at index 3 passes status "4".
        int[] shortcuts = {R.id.v_click_wait_pay, R.id.v_click_wait_receive, R.id.v_click_wait_evaluate, R.id.v_click_refund};
        for (int i = 0; i < shortcuts.length; i++) {
            tab.findViewById(shortcuts[i]).performClick();
            Intent order = started();
            assertEquals("order", order.getStringExtra("pageType"));
            assertEquals(String.valueOf(i + 1), order.getStringExtra("status"));
        }
        tab.findViewById(R.id.tvAllOrder).performClick();
        // All orders passes no status extra, so that list is unfiltered.
        assertNull(started().getStringExtra("status"));
    }

    @Test
    public void theBellListsAllMessagesNewestFirstAndARowIsReadInItsDetail() {
        rule.loginAs("3331234567");
        mineTab().findViewById(R.id.flNotification).performClick();
        Intent bell = started();
        // The bell opens MessageActivity; the recorded intent is then used to build that activity,
        // so it gets exactly the extras the tab sent.
        assertEquals(MessageActivity.class.getName(), bell.getComponent().getClassName());
        ActivityController<MessageActivity> list = Robolectric.buildActivity(MessageActivity.class, bell).setup();
        BackendRule.waitFor(() -> rows(list.get()) == 4);
        assertEquals("我的消息", text(list.get(), R.id.title_tv));
        // Newest first: the oldest message is at position 3, and the newest, at position 0, still
        // shows the unread dot.
        assertEquals("春节配送安排", ((TextView) row(list.get(), 3).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(list.get(), 0).findViewById(R.id.vPoint).getVisibility());
        row(list.get(), 0).performClick();
        // Opening the detail also marks message 4 read in the store; that is polled because the
        // request runs in the background.
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, started()).setup().get();
        assertEquals("订单已送达", text(detail, R.id.tvTitle));
        BackendRule.waitFor(() -> "1".equals(rule.backend.store.find("messages", "message_id", "4").get("is_read").getAsString()));

        // The list reloads when it resumes, so pausing and resuming it is enough for the first
        // row's unread dot to go.
        list.pause().resume();
        BackendRule.waitFor(() -> row(list.get(), 0).findViewById(R.id.vPoint).getVisibility() == View.GONE);
    }

    @Test
    public void aMessageWithAnEmptyTimeOpensWithoutOne() {
        // Built straight from a MessageBean with no backend call: an empty dateline leaves tvTime
        // empty while the title still shows.
        MessageBean message = new MessageBean();
        message.title = "订单已送达";
        message.dateline = "";
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                MessageDetailActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), message)).setup().get();
        assertEquals("订单已送达", text(detail, R.id.tvTitle));
        assertEquals("", text(detail, R.id.tvTime));
    }

    @Test
    public void settingsChooseTheLanguageAndLogOut() {
        rule.loginAs("3331234567");
        // The default locale is kept so it can be set back at the end, because a language choice
        // can change the process-wide default that later tests would inherit.
        Locale locale = Locale.getDefault();
        Activity settings = Robolectric.setupActivity(PersonalActivity.class);
        waitText(settings, R.id.tvName, "Lucia");
        assertEquals("中文简体", text(settings, R.id.tvLanguage));
        settings.findViewById(R.id.llLanguage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 stores 1 under my_select_language; the 2 passed to Hawk.get is only the fallback
        // when nothing is stored. The choice then restarts the app at MainActivity.
        assertEquals(1, (int) Hawk.get("my_select_language", 2));
        Intent restart = started();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // MainActivity is only created, which is enough to read the first bottom-bar tab's label,
        // now in English.
        Activity main = Robolectric.buildActivity(MainActivity.class, restart).create().get();
        ViewGroup home = (ViewGroup) ((ViewGroup) main.findViewById(R.id.appbar_bottom)).getChildAt(0);
        assertEquals("Home", ((TextView) home.getChildAt(1)).getText().toString());
        // A newly built settings screen has the English title; the old instance, built before the
        // switch, is still used for the clicks below.
        Activity english = Robolectric.setupActivity(PersonalActivity.class);
        assertEquals("Settings", text(english, R.id.title_tv));
        settings.findViewById(R.id.tvModifyPassword).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), startedClass());
        settings.findViewById(R.id.tvChangePhone).performClick();
        assertEquals(ChangeBindPhoneActivity.class.getName(), startedClass());

        // Logging out clears the login and finishes the settings screen, and a new mine tab shows
        // the login prompt in English.
        settings.findViewById(R.id.tvLogout).performClick();
        assertFalse(Auth.hasLogin());
        assertEquals(true, settings.isFinishing());
        assertEquals("Log in now", text(mineTab(), R.id.tvName));

        // Item 0 switches back to Chinese, checked on a freshly built settings screen.
        english.findViewById(R.id.llLanguage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("个人设置", text(Robolectric.setupActivity(PersonalActivity.class), R.id.title_tv));
        Locale.setDefault(locale);
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreenFromTheMineTabAndItsScreens() {
        // With a token the backend refuses, the screen must drop the login and open Login2Activity
        // once the reply arrives.
        Auth.login("expired");
        mineTab();
        BackendRule.waitFor(() -> !Auth.hasLogin());
        assertEquals(Login2Activity.class.getName(), startedClass());
        for (Class<? extends Activity> screen : List.of(PersonalActivity.class, MessageActivity.class, WaimaiBalanceActivity.class, MyMessageActivity.class)) {
            // Each screen gets a fresh expired login, because the previous screen already cleared
            // it.
            Auth.login("expired");
            Robolectric.setupActivity(screen);
            BackendRule.waitFor(() -> !Auth.hasLogin());
            assertEquals(Login2Activity.class.getName(), startedClass());
        }
    }

    @Test
    public void balanceShowsItsRecordsAndWithdraws() {
        rule.loginAs("3331234567");
        // allow_tixian "1" shows the withdraw area; the plain screen at the end, built without the
        // extra, keeps llWithdraw hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaimaiBalanceActivity.class).putExtra("allow_tixian", "1");
        Activity balance = Robolectric.buildActivity(WaimaiBalanceActivity.class, intent).setup().get();
        waitText(balance, R.id.tvMoney, "50.00");
        assertEquals(2, rows(balance));
        assertEquals("订单支付", ((TextView) row(balance, 0).findViewById(R.id.tvIntro)).getText().toString());

        EditText amount = balance.findViewById(R.id.etAmount);
        // 80 exceeds the 50.00 balance, so the insufficient-balance toast appears and nothing
        // changes. Then 20 goes through, leaving 50.00 - 20.00 = 30.00.
        amount.setText("80");
        balance.findViewById(R.id.tvWithdraw).performClick();
        BackendRule.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        amount.setText("20");
        balance.findViewById(R.id.tvWithdraw).performClick();
        waitText(balance, R.id.tvMoney, "30.00");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The withdrawal becomes the newest record at row 0 and is shown as -20.00.
        assertEquals("-20.00", ((TextView) row(balance, 0).findViewById(R.id.tvNumber)).getText().toString());

        Activity plain = Robolectric.setupActivity(WaimaiBalanceActivity.class);
        assertEquals(View.GONE, plain.findViewById(R.id.llWithdraw).getVisibility());
    }
}
