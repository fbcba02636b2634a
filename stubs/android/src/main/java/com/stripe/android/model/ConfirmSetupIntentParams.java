// Stands in for Stripe's ConfirmSetupIntentParams: a new payment method for the set-up intent
// that the client secret names.
package com.stripe.android.model;

public class ConfirmSetupIntentParams {
    public final PaymentMethodCreateParams paymentMethodCreateParams;
    public final String clientSecret;

    private ConfirmSetupIntentParams(PaymentMethodCreateParams params, String clientSecret) {
        paymentMethodCreateParams = params;
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams params, String clientSecret) {
        return new ConfirmSetupIntentParams(params, clientSecret);
    }
}
