/*
 * Carries the fields of a web page's pay request. Callers can read them through the getters but
 * cannot set them.
 */
package com.dorronor.common.model;

/** A web page's pay request (appNativePayByCode). */
public class WebPaymentJson {
    private String rebackurl;
    private String code;
    private String from;
    private String card_id;
    private String package_id;

    public String getRebackurl() {
        return rebackurl;
    }

    public String getCode() {
        return code;
    }

    public String getFrom() {
        return from;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getPackage_id() {
        return package_id;
    }
}
