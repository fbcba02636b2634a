/*
 * amount is a double here, unlike the string amounts of the mall models.
 */
package com.dorronor.mall.web.pojo;

/** A web page's order to pay (appNativePayOrderWithInfo). */
public class PaymentInfoBean {
    public String order_id;
    public double amount;
    public String end_pay_time;
}
