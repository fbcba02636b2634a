/*
 * Mirrors the saved-card result field for field. The card keeps only brand, country, expiry,
 * funding type and last4, with expiry month and year as strings, so no full card number is held by
 * this class.
 */
package com.dorronor.waimai.model;

/** A succeeded Stripe SetupIntent read back by its field names. */
public class StripeCardSaveModelBean {
    public String paymentMethodId;
    public PaymentMethodBean paymentMethod;

    public static class PaymentMethodBean {
        public String customerId;
        public CardBean card;

        public static class CardBean {
            public String brand;
            public String country;
            public String expiryMonth;
            public String expiryYear;
            public String funding;
            public String last4;
        }
    }
}
