package com.dorronor.common.model;

/** A web page's share request (appNativeShareWithType). */
public class ShareTypeBean {
    /** "circle" shares to WeChat Moments, anything else to a WeChat friend. */
    public String type;
}
