// Stands in for Stripe's Stripe (card set-up, payment). There is no payment service here, so every
// payment fails (RequiresPaymentMethod) and every set-up fails: confirmSetupIntent answers,
// through the activity's onActivityResult (request code SETUP_REQUEST_CODE), with status
// RequiresPaymentMethod. onSetupResult reports the status that the result intent's extra
// EXTRA_STATUS names, so only a test that hands the activity its own result with "Succeeded"
// makes a set-up succeed; the intent then holds the card entered last.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.reflect.Method;

public class Stripe {
    public static final int SETUP_REQUEST_CODE = 50001;
    public static final String EXTRA_STATUS = "stripe_setup_status";
    private ConfirmSetupIntentParams confirming;

    /**
     * Context and key are ignored; Stripe's constructor rejects a key that is not publishable.
     */
    public Stripe(Context context, String publishableKey) {
    }

    public void confirmSetupIntent(Activity activity, ConfirmSetupIntentParams params) {
        confirming = params;
        Intent result = new Intent().putExtra(EXTRA_STATUS, StripeIntent.Status.RequiresPaymentMethod.name());
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, SETUP_REQUEST_CODE, Activity.RESULT_OK, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Reports a set-up result; false (and no callback) for another request or no confirmation. */
    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE || data == null || confirming == null) return false;
        StripeIntent.Status status = StripeIntent.Status.valueOf(data.getStringExtra(EXTRA_STATUS));
        PaymentMethod method = status == StripeIntent.Status.Succeeded
                ? new PaymentMethod(confirming.paymentMethodCreateParams.card) : null;
        callback.onSuccess(new SetupIntentResult(new SetupIntent(status, method)));
        return true;
    }

    /** Confirms the payment intent that params name, with the method the server attached. */
    public PaymentIntent confirmPaymentIntentSynchronous(ConfirmPaymentIntentParams params) {
        // No request is made and params are ignored; Stripe's call contacts the service and can
        // throw on network or API errors.
        return new PaymentIntent(StripeIntent.Status.RequiresPaymentMethod);
    }
}
