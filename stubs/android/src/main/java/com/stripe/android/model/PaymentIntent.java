// Stands in for Stripe's PaymentIntent: a payment and its status.
package com.stripe.android.model;

public class PaymentIntent implements StripeIntent {
    private final Status status;

    public PaymentIntent(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
