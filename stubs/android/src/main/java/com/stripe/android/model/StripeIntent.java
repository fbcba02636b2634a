// Stands in for Stripe's StripeIntent: the status of a payment or set-up intent.
package com.stripe.android.model;

public interface StripeIntent {
    enum Status {
        /**
         * Stripe defines more statuses.
         */
        RequiresPaymentMethod, Succeeded, Canceled
    }

    Status getStatus();
}
