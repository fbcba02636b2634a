/*
 * Checks two form screens. OptionFeedbackActivity sends its text to the backend's feedback list
 * and closes, or refuses empty text. ApplyForRefundActivity, built with an order id and a shop
 * phone number, hands the reason back to its caller as a result and dials the shop from its call
 * button.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorronor.waimai.activity.ApplyForRefundActivity;
import com.dorronor.waimai.activity.OptionFeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndRefundTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        rule.loginAs("3331234567");
        OptionFeedbackActivity activity = Robolectric.setupActivity(OptionFeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.etText)).setText("送餐很快");
        // Sending is asynchronous, so the test waits for the screen to finish before checking the
        // toast and the stored entry.
        activity.findViewById(R.id.tvSubmit).performClick();
        BackendRule.waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("送餐很快", rule.backend.store.list("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        rule.loginAs("3331234567");
        OptionFeedbackActivity activity = Robolectric.setupActivity(OptionFeedbackActivity.class);
        // With an empty field nothing is sent: the screen stays open and the feedback list stays
        // empty.
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, rule.backend.store.list("feedback").size());
    }

    @Test
    public void refundReasonGoesBackToTheCaller() {
        // The second argument comes back as the result's orderId extra, and the third is the
        // number dialled.
        Intent intent = ApplyForRefundActivity.buildIntent(RuntimeEnvironment.getApplication(), "88", "3339876543");
        ApplyForRefundActivity activity = Robolectric.buildActivity(ApplyForRefundActivity.class, intent).setup().get();
        // Submitting without a reason is refused. Once a reason is entered, the activity finishes
        // with RESULT_OK and returns both reason and orderId.
        activity.findViewById(R.id.btSubmit).performClick();
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etReason)).setText("少送了一份");
        activity.findViewById(R.id.btSubmit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("少送了一份", result.getStringExtra("reason"));
        assertEquals("88", result.getStringExtra("orderId"));
    }

    @Test
    public void callButtonDialsTheShop() {
        Intent intent = ApplyForRefundActivity.buildIntent(RuntimeEnvironment.getApplication(), "88", "3339876543");
        ApplyForRefundActivity activity = Robolectric.buildActivity(ApplyForRefundActivity.class, intent).setup().get();
        activity.findViewById(R.id.ivCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number prefilled, here "tel:" followed by the
        // phone number passed to buildIntent.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:3339876543", dial.getDataString());
    }
}
