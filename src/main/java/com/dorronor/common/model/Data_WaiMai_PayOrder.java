/*
 * Three strings as the backend sends them; which of them is set depends on the payment method.
 */
package com.dorronor.common.model;

/**
 * What the backend gives to pay with a method other than the balance: the payment intent's client
 * secret and the Stripe key to confirm it with, or for "friend" the link to share.
 */
public class Data_WaiMai_PayOrder {
    public String client_secret;
    public String key;
    public String link;
}
