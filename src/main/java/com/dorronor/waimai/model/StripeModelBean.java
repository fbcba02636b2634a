/*
 * Wraps the backend's answer for starting card set-up, with client_secret and key under data. Here
 * error is a string rather than BaseResponse's int, so it is compared as text.
 */
package com.dorronor.waimai.model;

/** The Stripe set-up secret and key the backend gives for adding a card. */
public class StripeModelBean {
    private String error;
    private String message;
    private DataBean data;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String client_secret;
        private String key;

        public String getClient_secret() {
            return client_secret;
        }

        public String getKey() {
            return key;
        }
    }
}
