/*
 * Covers the saved-card list and the add-card screen against the test backend. openCards logs in,
 * starts SelectCreditCardActivity and waits for the expected number of cards. row forces a measure
 * and layout at 720×1280 so that view holders exist before a row is read. The add-card test fills
 * the Stripe card widget, checks the failure dialog after submit, then feeds a cancelled setup
 * result back through onActivityResult.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.activity.AddBankActivity;
import com.dorronor.waimai.activity.SelectCreditCardActivity;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static View row(RecyclerView list, int position) {
        // Without an explicit measure and layout the list may not have bound any rows yet, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private SelectCreditCardActivity openCards(int count) {
        rule.loginAs("3331234567");
        SelectCreditCardActivity activity = Robolectric.setupActivity(SelectCreditCardActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_cardList);
        BackendRule.waitFor(() -> list.getAdapter().getItemCount() == count);
        return activity;
    }

    @Test
    public void cardsAreListedUnboundAndChosen() {
        SelectCreditCardActivity activity = openCards(2);
        RecyclerView list = activity.findViewById(R.id.rv_cardList);
        // Unbinding the first card removes card 1 from the store and leaves one row. Tapping that
        // row returns card 2 to the caller and sets Api.currentCardFee.
        row(list, 0).findViewById(R.id.tv_update).performClick();
        BackendRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.store.find("cards", "card_id", "1"));

        row(list, 0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("card_id"));
        assertEquals("0.30", Api.currentCardFee);
    }

    @Test
    public void aNewCardNeedsANameAndItsSetUpIsRefusedOrCancelled() throws Exception {
        SelectCreditCardActivity cards = openCards(2);
        cards.findViewById(R.id.tv_add).performClick();
        // The add button starts AddBankActivity for a result with Type "Add"; the test then builds
        // that screen from the same intent.
        Intent add = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals("Add", add.getStringExtra("Type"));
        AddBankActivity activity = Robolectric.buildActivity(AddBankActivity.class, add).setup().get();
        View submit = activity.findViewById(R.id.Tv_AddBankSubmit);
        // idleMainLooper runs the posted setup work before the click.
        ShadowLooper.idleMainLooper();
        submit.performClick();
        assertEquals("请输入卡的名称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_cardName)).setText("Lucia");
        CardInputWidget card = activity.findViewById(R.id.card_input_weight);
        card.setCardNumber("4242424242424242");
        card.setExpiryDate(12, 2040);
        card.setCvcCode("123");
        ShadowLooper.idleMainLooper();
        // With a name and a card filled in, the submit ends in an alert titled "绑定失败". The submit
        // button is enabled again, one setup intent was recorded and no card was added.
        submit.performClick();
        BackendRule.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && "绑定失败".equals(String.valueOf(shadowOf(dialog).getTitle()));
        });
        assertTrue(submit.isEnabled());
        assertEquals(1, rule.backend.store.list("setup_intents").size());
        assertEquals(2, rule.backend.store.list("cards").size());

        submit.performClick();
        // onActivityResult is protected, so it is reached by reflection, and invoke dispatches to
        // AddBankActivity's override. The result carries Stripe's setup request code with a
        // Canceled status, after which submit must be enabled again.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(activity, Stripe.SETUP_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Stripe.EXTRA_STATUS, "Canceled"));
        assertTrue(submit.isEnabled());
        ShadowLooper.idleMainLooper();
    }
}
