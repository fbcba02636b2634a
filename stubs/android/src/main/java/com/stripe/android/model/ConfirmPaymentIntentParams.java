// Stands in for Stripe's ConfirmPaymentIntentParams: confirming the payment intent that the client
// secret names, with the payment method that the server attached to it.
package com.stripe.android.model;

public class ConfirmPaymentIntentParams {
    public final String clientSecret;

    private ConfirmPaymentIntentParams(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams create(String clientSecret) {
        return new ConfirmPaymentIntentParams(clientSecret);
    }
}
