/*
 * Holds two strings only; the receiver decides what each order_function value selects.
 */
package com.dorronor.mall.web.pojo;

/** A web page's order action. */
public class NativOrderMethodBean {
    public String order_function;
    public String order_id;
}
