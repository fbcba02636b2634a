/*
 * Drives the login-related screens under Robolectric against the backend that BackendRule holds.
 * Each test sets up an activity, types into views by id, clicks, and then passes a condition to
 * BackendRule.waitFor until the screen or the backend store shows the result. The store's lists
 * (sms, users, sessions, img_codes) are both seeded and read back, so the codes typed into the
 * screens come from lastSms() rather than being fixed. A WeChat account is handed over through the
 * system property waimai.wechat.account, and clearWeChat removes it after every test so it cannot
 * carry into the next one.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.activity.ModifyPasswordActivity;
import com.dorronor.common.dialog.ImageCodeDialog;
import com.dorronor.common.model.Data;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.activity.ChangeBindPhoneActivity;
import com.dorronor.waimai.model.MessageEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A fresh BackendRule for each test supplies the backend store that the tests seed and assert
     * on.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @After
    public void clearWeChat() {
        // System properties live for the whole JVM, so a WeChat account set by one test would
        // otherwise still be there when the next test starts.
        System.clearProperty("waimai.wechat.account");
    }

    /**
     * Keeps the message of the last MessageEvent posted on the default EventBus. A test must
     * register it before acting and unregister it afterwards, or it keeps receiving events from
     * later tests.
     */
    public static class Catcher {
        String message;

        @Subscribe
        public void on(MessageEvent event) {
            message = event.message;
        }
    }

    @Test
    public void smsLoginWithAPickedCountryCode() {
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        // The click sits inside the condition, so it is repeated on every check until a popup menu
        // exists and BackendRule.quiet() also holds.
        BackendRule.waitFor(() -> {
            click(a, R.id.tvInternationalCode);
            return ShadowPopupMenu.getLatestPopupMenu() != null && BackendRule.quiet();
        });
        // Runs the work already posted to the main looper before the popup is read and its item is
        // picked.
        ShadowLooper.idleMainLooper();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item at index 1. The next assertion shows
        // that this item yields +86.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals("+86", text(a, R.id.tvInternationalCode));
        // With no phone number typed yet, the send-code button starts out disabled.
        assertFalse(a.findViewById(R.id.tvGetValidateCode).isEnabled());
        type(a, R.id.etPhoneNum, "3331234567");
        click(a, R.id.tvGetValidateCode);
        BackendRule.waitFor(() -> a.findViewById(R.id.etValidateCode) != null && text(a, R.id.tvSendCode).endsWith("秒后重新获取"));
        assertFalse(a.findViewById(R.id.tvSendCode).isEnabled());
        // The backend keeps the calling code without its plus sign, then a dash, then the number:
        // +86 and 3331234567 give 86-3331234567.
        assertEquals("86-3331234567", lastSms().get("mobile").getAsString());
        String code = lastSms().get("code").getAsString();

        // Picks a code that is certain to differ from the one sent. If the sent code is 111111 the
        // test types 222222, and in every other case it types 111111.
        type(a, R.id.etValidateCode, code.equals("111111") ? "222222" : "111111");
        click(a, R.id.tvConfirm);
        BackendRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code shows an error toast but leaves the screen open for another try.
        assertFalse(a.isFinishing());

        type(a, R.id.etValidateCode, code);
        click(a, R.id.tvConfirm);
        BackendRule.waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Auth.hasLogin());
        assertEquals("3331234567", Hawk.<Data>get("user").mobile);
        // The login posts a MessageEvent that the registered catcher picks up.
        assertEquals("loginSuccess", catcher.message);
        EventBus.getDefault().unregister(catcher);
    }

    /**
     * Seeds two earlier messages to the same number, stamped with the current time. The tapped
     * request is then the third, and the screen asks for an image code before sending it.
     */
    @Test
    public void thirdSmsNeedsTheImageCode() {
        // The array returned is the one the backend keeps, so adding to it changes what the
        // backend sees. The size checks below also read the live count from it.
        JsonArray sms = rule.backend.store.list("sms");
        for (int i = 0; i < 2; i++) {
            JsonObject earlier = new JsonObject();
            earlier.addProperty("mobile", "39-3331234567");
            // The two seeded codes are 123450 and 123451.
            earlier.addProperty("code", "12345" + i);
            earlier.addProperty("time", System.currentTimeMillis());
            sms.add(earlier);
        }
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        type(a, R.id.etPhoneNum, "3331234567");
        click(a, R.id.tvGetValidateCode);
        ImageCodeDialog dialog = imageCodeDialog(null);
        // A deliberately wrong image code.
        dialog.<TextView>findViewById(R.id.etImageCode).setText("0");
        dialog.findViewById(R.id.tvConfirm).performClick();
        BackendRule.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong image code adds no message, so the count stays at the two seeded entries.
        assertEquals(2, sms.size());

        click(a, R.id.tvGetValidateCode);
        // Passing the first dialog makes the helper wait for a newly shown one instead of
        // returning the dialog that is already dismissed.
        ImageCodeDialog again = imageCodeDialog(dialog);
        JsonArray images = rule.backend.store.list("img_codes");
        // The right answer is the code of the newest entry in img_codes, the one issued for this
        // dialog.
        again.<TextView>findViewById(R.id.etImageCode).setText(images.get(images.size() - 1).getAsJsonObject().get("code").getAsString());
        again.findViewById(R.id.tvConfirm).performClick();
        BackendRule.waitFor(() -> a.findViewById(R.id.etValidateCode) != null);
        assertEquals(3, sms.size());
    }

    /**
     * The login button needs a password of at least six characters: 12345 leaves it disabled and
     * 123457 enables it. 123457 is then rejected by the backend, while the seeded password 123456
     * logs in.
     */
    @Test
    public void passwordLogin() {
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        click(a, R.id.tvAccountLogin);
        BackendRule.waitFor(() -> a.findViewById(R.id.tvLogin) != null);
        type(a, R.id.etPhoneNum, "3331234567");
        type(a, R.id.etPasswordWord, "12345");
        assertFalse(a.findViewById(R.id.tvLogin).isEnabled());
        type(a, R.id.etPasswordWord, "123457");
        assertTrue(a.findViewById(R.id.tvLogin).isEnabled());
        click(a, R.id.tvLogin);
        BackendRule.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Auth.hasLogin());

        type(a, R.id.etPasswordWord, "123456");
        click(a, R.id.tvLogin);
        BackendRule.waitFor(a::isFinishing);
        // After a password login, the token the backend stored for the session equals Api.TOKEN.
        assertEquals(Api.TOKEN, rule.backend.store.list("sessions").get(0).getAsJsonObject().get("token").getAsString());
    }

    @Test
    public void boundWeChatLogsIn() {
        // The property holds three comma-separated fields. Its second field, u1, matches the
        // wx_unionid given to user 1 here, so the WeChat tap logs that user in without any further
        // page.
        rule.backend.store.find("users", "uid", "1").addProperty("wx_unionid", "u1");
        System.setProperty("waimai.wechat.account", "o1,u1,Lucia");
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        click(a, R.id.ivWechat);
        BackendRule.waitFor(a::isFinishing);
        assertEquals("3331234567", Hawk.<Data>get("user").mobile);
    }

    @Test
    public void unboundWeChatBindsAPhoneBySms() {
        // No user has u2 as wx_unionid, so the WeChat tap opens the binding page instead of
        // finishing.
        System.setProperty("waimai.wechat.account", "o2,u2,Marco");
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        click(a, R.id.tvAccountLogin);
        BackendRule.waitFor(() -> a.findViewById(R.id.tvLogin) != null);
        click(a, R.id.ivWechat);
        BackendRule.waitFor(() -> a.findViewById(R.id.title_tv) != null);
        assertEquals("微信绑定", text(a, R.id.title_tv));
        type(a, R.id.etPhoneNum, "3339876543");
        click(a, R.id.tvGetValidateCode);
        BackendRule.waitFor(() -> a.findViewById(R.id.etValidateCode) != null);
        type(a, R.id.etValidateCode, lastSms().get("code").getAsString());
        click(a, R.id.tvConfirm);
        BackendRule.waitFor(a::isFinishing);
        // Binding creates a user under the second field of the property, with the typed mobile and
        // the third field as its nickname.
        JsonObject user = rule.backend.store.find("users", "wx_unionid", "u2");
        assertEquals("3339876543", user.get("mobile").getAsString());
        assertEquals("Marco", user.get("nickname").getAsString());
        assertTrue(Auth.hasLogin());
    }

    /**
     * No account property is set (clearWeChat empties it), so authorisation fails and the screen
     * stays open.
     */
    @Test
    public void weChatWithoutAnAccountFails() {
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        click(a, R.id.ivWechat);
        BackendRule.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySms() throws InterruptedException {
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        click(a, R.id.tvAccountLogin);
        BackendRule.waitFor(() -> a.findViewById(R.id.tvForgetPassword) != null);
        click(a, R.id.tvForgetPassword);
        BackendRule.waitFor(() -> a.findViewById(R.id.groupForget) != null);
        assertEquals("忘记密码", text(a, R.id.title_tv));
        // The label starts at +39 before the screen's own calling code has come: wait for that reply.
        BackendRule.replied();
        // Runs the posted work that carries the reply, so the label shows the screen's own code
        // before the number is typed.
        ShadowLooper.idleMainLooper();
        type(a, R.id.etPhoneNum, "3331234567");
        click(a, R.id.tvSendCode);
        BackendRule.waitFor(() -> text(a, R.id.tvSendCode).endsWith("秒后重新获取"));
        // The forgotten-password page sends with the 39 calling code.
        assertEquals("39-3331234567", lastSms().get("mobile").getAsString());
        type(a, R.id.etValidateCode, lastSms().get("code").getAsString());
        type(a, R.id.etPasswordWord, "654321");
        click(a, R.id.tvConfirm);
        // After a reset the screen returns to the password login view, and the new password is
        // then used to log in.
        BackendRule.waitFor(() -> a.findViewById(R.id.tvLogin) != null);
        assertEquals("654321", rule.backend.store.find("users", "uid", "1").get("passwd").getAsString());

        type(a, R.id.etPhoneNum, "3331234567");
        type(a, R.id.etPasswordWord, "654321");
        click(a, R.id.tvLogin);
        BackendRule.waitFor(a::isFinishing);
    }

    /**
     * Checks that a calling-code reply arriving after the user has gone back leaves the label
     * unchanged.
     */
    @Test
    public void forgottenPasswordScreenLeftBeforeItsCallingCodeArrives() {
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        click(a, R.id.tvAccountLogin);
        BackendRule.waitFor(() -> a.findViewById(R.id.tvForgetPassword) != null);
        BackendRule.waitFor(BackendRule::quiet);
        // The stand-in answers nothing while the test holds its store: the screen is left first.
        synchronized (rule.backend.store) {
            click(a, R.id.tvForgetPassword);
            BackendRule.waitFor(() -> a.findViewById(R.id.groupForget) != null);
            // Going back while the store is held means the page is gone before any reply can be
            // produced.
            back(a, R.id.tvForgetPassword);
        }
        // Once the store is released the held request is answered. The test waits for quiet and
        // runs the looper so that a late reply would already have landed before the label is
        // checked.
        BackendRule.waitFor(BackendRule::quiet);
        ShadowLooper.idleMainLooper();
        // The label still shows +39 and the screen is the password login view.
        assertEquals("+39", text(a, R.id.tvInternationalCode));
        assertTrue(a.findViewById(R.id.tvLogin) != null);
    }

    /**
     * Visits the password view, the forgotten-password view and the WeChat binding view in turn.
     * After each back press, the calling-code menu must anchor on the tvInternationalCode view
     * that the current screen shows.
     */
    @Test
    public void callingCodeMenuOpensOnTheLabelOfAScreenComeBackTo() {
        System.setProperty("waimai.wechat.account", "o2,u2,Marco");
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        BackendRule.waitFor(BackendRule::quiet);
        click(a, R.id.tvAccountLogin);
        BackendRule.waitFor(() -> a.findViewById(R.id.tvForgetPassword) != null);
        back(a, R.id.tvAccountLogin);
        menuOnTheLabel(a);

        click(a, R.id.tvAccountLogin);
        BackendRule.waitFor(() -> a.findViewById(R.id.tvForgetPassword) != null);
        click(a, R.id.tvForgetPassword);
        BackendRule.waitFor(() -> a.findViewById(R.id.groupForget) != null);
        BackendRule.waitFor(BackendRule::quiet);
        back(a, R.id.tvForgetPassword);
        menuOnTheLabel(a);

        click(a, R.id.ivWechat);
        BackendRule.waitFor(() -> a.findViewById(R.id.title_tv) != null);
        type(a, R.id.etPhoneNum, "3339876543");
        click(a, R.id.tvGetValidateCode);
        BackendRule.waitFor(() -> a.findViewById(R.id.etValidateCode) != null);
        back(a, R.id.tvGetValidateCode);
        menuOnTheLabel(a);
    }

    @Test
    public void modifyPasswordEndsTheLogin() {
        loginWithUser();
        ModifyPasswordActivity a = Robolectric.setupActivity(ModifyPasswordActivity.class);
        // Opened while logged in (see loginWithUser), so the tip shows the default +39 code and
        // the mobile kept in Hawk.
        assertEquals("修改密码", text(a, R.id.title_tv));
        assertEquals("短信验证码发送至 +39 3331234567", text(a, R.id.tvPhoneNumTip));
        click(a, R.id.tvSendCode);
        BackendRule.waitFor(() -> !rule.backend.store.list("sms").isEmpty());
        type(a, R.id.etValidateCode, lastSms().get("code").getAsString());
        type(a, R.id.etPasswordWord, "abcdef");
        click(a, R.id.tvConfirm);
        // Confirming a new password finishes this screen and starts Login2Activity. It also clears
        // the local login and every session in the store, and saves the new password.
        BackendRule.waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        assertFalse(Auth.hasLogin());
        assertEquals("abcdef", rule.backend.store.find("users", "uid", "1").get("passwd").getAsString());
        assertTrue(rule.backend.store.list("sessions").isEmpty());
    }

    @Test
    public void changeBoundPhone() {
        loginWithUser();
        // The second argument becomes the service phone shown in tvServicePhone.
        Intent intent = ChangeBindPhoneActivity.buildIntent(RuntimeEnvironment.getApplication(), "3330000000");
        ChangeBindPhoneActivity a = Robolectric.buildActivity(ChangeBindPhoneActivity.class, intent).setup().get();
        assertEquals("换绑手机号", text(a, R.id.title_tv));
        assertTrue(text(a, R.id.tvServicePhone).contains("3330000000"));
        type(a, R.id.etPhoneNum, "3339876543");
        click(a, R.id.tvGetValidateCode);
        BackendRule.waitFor(() -> a.findViewById(R.id.etValidateCode) != null);
        type(a, R.id.etValidateCode, lastSms().get("code").getAsString());
        click(a, R.id.tvConfirm);
        BackendRule.waitFor(a::isFinishing);
        assertEquals("手机号已更换", ShadowToast.getTextOfLatestToast());
        assertEquals("3339876543", rule.backend.store.find("users", "uid", "1").get("mobile").getAsString());
        // A successful change updates the mobile in the store and in the Hawk user alike.
        assertEquals("3339876543", Hawk.<Data>get("user").mobile);
    }

    @Test
    public void protocolLinksOpenTheirPages() {
        // The link spans are read in order: the first opens Api.user_protocol and the second
        // Api.user_yinsi, each in WebActivity with its URL in the url extra.
        Api.user_protocol = "https://example.com/protocol";
        Api.user_yinsi = "https://example.com/privacy";
        Login2Activity a = Robolectric.setupActivity(Login2Activity.class);
        TextView protocol = a.findViewById(R.id.tvProtocol);
        ClickableSpan[] spans = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        String[] urls = {Api.user_protocol, Api.user_yinsi};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(protocol);
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
        }
        // Api's link fields are static, so they are emptied again at the end.
        Api.user_protocol = "";
        Api.user_yinsi = "";
    }

    /**
     * Logs the number in on the backend and puts a matching Data user under the Hawk key user,
     * which the screens read the mobile from.
     */
    private void loginWithUser() {
        rule.loginAs("3331234567");
        Data user = new Data();
        user.mobile = "3331234567";
        Hawk.put("user", user);
    }

    /**
     * Returns the newest message in the sms list. The list must not be empty at this point.
     */
    private JsonObject lastSms() {
        JsonArray sms = rule.backend.store.list("sms");
        return sms.get(sms.size() - 1).getAsJsonObject();
    }

    /**
     * Waits for a showing ImageCodeDialog that is not the previous one (null accepts any), then
     * for its image to be loaded before any code is typed into it.
     */
    private static ImageCodeDialog imageCodeDialog(ImageCodeDialog previous) {
        BackendRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCodeDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        ImageCodeDialog dialog = (ImageCodeDialog) ShadowDialog.getLatestDialog();
        BackendRule.waitFor(() -> dialog.<ImageView>findViewById(R.id.ivImageCode).getDrawable() != null);
        return dialog;
    }

    /** Goes back and waits for the screen that holds the view with this id. */
    private static void back(Login2Activity a, int id) {
        // Waits until the screen the back press returns to shows the given view.
        a.onBackPressed();
        BackendRule.waitFor(() -> a.findViewById(id) != null);
    }

    /** Taps the calling-code label: its menu opens on the label that the screen shows. */
    private static void menuOnTheLabel(Activity a) {
        click(a, R.id.tvInternationalCode);
        // PopupMenu keeps its anchor in the private field mAnchor, so reflection is the only way
        // to compare it with the label.
        assertSame(a.findViewById(R.id.tvInternationalCode), ReflectionHelpers.getField(ShadowPopupMenu.getLatestPopupMenu(), "mAnchor"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the view's TextWatchers, so the enabled state of buttons updates just as it
     * would for typing.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
