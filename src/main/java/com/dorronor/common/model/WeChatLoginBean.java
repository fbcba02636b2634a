/*
 * Holds the ids, name and image URL of the authorised account.
 */
package com.dorronor.common.model;

/** The WeChat account an authorisation returned. */
public class WeChatLoginBean {
    public String openid;
    public String unionid;
    public String name;
    public String imageUrl;
}
