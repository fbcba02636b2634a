// Stands in for Stripe's SetupIntent. Callers turn it into JSON with Gson, so its fields keep
// Stripe's names: status, paymentMethodId, paymentMethod.
package com.stripe.android.model;

public class SetupIntent implements StripeIntent {
    private final Status status;
    private final String paymentMethodId;
    private final PaymentMethod paymentMethod;

    public SetupIntent(Status status, PaymentMethod paymentMethod) {
        this.status = status;
        this.paymentMethod = paymentMethod;
        paymentMethodId = paymentMethod == null ? null : paymentMethod.id;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
