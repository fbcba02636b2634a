/*
 * Runs ImpWebPayPresenter's goToPay against the backend with this test class as its view, so the
 * onReback and onPayError callbacks only record their argument. Each test logs in before it runs
 * and detaches the presenter after it, and pay() waits until one callback has fired.
 */
package com.dorronor.waimai.interfaces.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.waimai.BackendRule;
import com.dorronor.waimai.interfaces.WebPayContact;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImpWebPayPresenterTest implements WebPayContact.WebPayView {
    @Rule
    public BackendRule rule = new BackendRule();
    private ImpWebPayPresenter presenter;
    private JsonObject user;
    /**
     * Both stay null until a callback fires, and pay() watches both of them.
     */
    private String reback;
    private String error;

    @Override
    public void onReback(String url) {
        reback = url;
    }

    @Override
    public void onPayError(String msg) {
        error = msg;
    }

    @Before
    public void open() {
        user = rule.loginAs("3331234567");
        presenter = new ImpWebPayPresenter(this, RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        presenter.detache();
    }

    private void pay(String json) {
        presenter.goToPay(new Gson().fromJson(json, WebPaymentJson.class));
        BackendRule.waitFor(() -> reback != null || error != null);
    }

    @Test
    public void deliveryCardPaidThroughStripeGoesBackToThePage() {
        pay("{\"from\":\"card\",\"code\":\"StripeWxpay\",\"card_id\":\"1\",\"rebackurl\":\"peicard.html\"}");
        assertEquals("peicard.html", reback);
        JsonArray payments = rule.backend.store.list("payments");
        JsonObject payment = payments.get(payments.size() - 1).getAsJsonObject();
        assertEquals("pei_cards:1", payment.get("for").getAsString());
        assertEquals("9.90", payment.get("amount").getAsString());
        assertEquals("unpaid", payment.get("status").getAsString());
        // Paying through Stripe leaves an unpaid payment of 9.90 for card 1 and does not touch the
        // user's 50.00 money.
        assertEquals("50.00", user.get("money").getAsString());
    }

    @Test
    public void unknownItemOrRequestIsAnError() {
        pay("{\"from\":\"card\",\"code\":\"money\",\"card_id\":\"9\",\"rebackurl\":\"peicard.html\"}");
        assertEquals("配送卡不存在", error);
        // Cleared so that the next pay() waits for its own answer instead of returning at once on
        // the old error.
        error = null;
        pay("{\"from\":\"vip\",\"code\":\"money\",\"rebackurl\":\"vip.html\"}");
        assertEquals("args error", error);
        // Neither failed request calls back with a return page.
        assertNull(reback);
    }
}
