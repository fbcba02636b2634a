/*
 * Wraps the app's WeChat and Stripe keys under data, one level down, as the backend nests them.
 */
package com.dorronor.common.model;

/** The WeChat and Stripe keys of the app. */
public class Data_Get_WeChat {
    public DataBean data;

    public static class DataBean {
        public String app_appid;
        public String app_appsecret;
        public String wx_friendpay;
        public String stripe_secret;
    }
}
