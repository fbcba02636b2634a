package com.dorronor.mall.web.pojo;

/** A web page's order to pay (appNativePayOrderWithInfo). */
public class PaymentInfoBean {
}
