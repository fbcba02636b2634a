/*
 * Keeps the backend address and the mutable static values that screens read and write, such as the
 * login token, language, location, city and open shop. These values live only in memory, for as
 * long as the process runs.
 */
package com.dorronor.common.utils;

import com.dorronor.common.model.ShopDetail;
import com.dorronor.waimai.model.Goods;

import java.util.List;

/** Backend address and the values that the screens share while the app runs. */
public class Api {
    /** The backend; the Java system property "waimai.api" points it elsewhere. */
    public static String BASE_URL = System.getProperty("waimai.api", "http://127.0.0.1:8090/api");
    public static final String GAODE = "gaode";
    public static final String GOOGLE = "google";

    /**
     * Set by Auth.login and cleared by Auth.logout. HttpUtils sends it, together with LANG, on
     * every request.
     */
    public static String TOKEN = "";
    public static String LANG = "cn";
    public static double LAT;
    public static double LON;
    public static String CITY_ID = "";
    public static String address = "";
    public static String freight = "";
    public static String min_amount = "";
    public static String publishableKey = "";
    public static String currentCardFee = "";
    public static String user_protocol = "";
    public static String user_yinsi = "";
    public static String user_yinsi_protocol = "";
    public static String ROUTE_URL = "";
    /**
     * Request paths like this one are passed to HttpUtils as the path, which posts them in the API
     * field.
     */
    public static String request_setupIntentClientSecret = "client/payment/stripe/setup_intent";
    /** The shop of the category and cart tabs, and the goods of the open shop page. */
    public static ShopDetail shopDetail;
    public static List<Goods> GOOD_LIST;
    public static String request_save_card = "client/member/card/save";
}
