package com.dorronor.common.model;

/** A news article of the home news module. */
public class NewsInfoBean {
}
