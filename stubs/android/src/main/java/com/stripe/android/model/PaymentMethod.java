// Stands in for Stripe's PaymentMethod: a card kept by the payment service, described by brand,
// expiry and last four digits (country, funding and customer are not known here).
package com.stripe.android.model;

import java.util.UUID;

public class PaymentMethod {
    public final String id;
    public final String customerId = null;
    public final Card card;

    public PaymentMethod(PaymentMethodCreateParams.Card entered) {
        // Made locally; Stripe's ids come from its service.
        id = "pm_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        card = new Card(entered);
    }

    public static class Card {
        public final String brand;
        public final String country = null;
        public final Integer expiryMonth;
        public final Integer expiryYear;
        public final String funding = "unknown";
        public final String last4;

        Card(PaymentMethodCreateParams.Card entered) {
            String n = entered.number;
            // Only three brands; Stripe also recognises others, such as discover and jcb.
            brand = n.startsWith("4") ? "visa" : n.matches("5[1-5].*|2[2-7].*") ? "mastercard"
                    : n.matches("3[47].*") ? "amex" : "unknown";
            expiryMonth = entered.expiryMonth;
            expiryYear = entered.expiryYear;
            last4 = n.substring(n.length() - 4);
        }
    }

    public static class BillingDetails {
        public static class Builder {
            public BillingDetails build() {
                return new BillingDetails();
            }
        }
    }
}
