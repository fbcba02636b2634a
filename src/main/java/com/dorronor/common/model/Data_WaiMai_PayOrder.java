package com.dorronor.common.model;

/** What the backend gives to pay an order with a method. */
public class Data_WaiMai_PayOrder {
}
