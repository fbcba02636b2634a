package com.dorronor.common.model;

/** A web page's share request (appNativeShareWithType). */
public class ShareTypeBean {
}
