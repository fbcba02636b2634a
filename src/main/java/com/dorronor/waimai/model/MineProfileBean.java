/*
 * Counts and amounts such as money, hongbao_count and msg_new_count are strings. They must be
 * parsed before any arithmetic or comparison.
 */
package com.dorronor.waimai.model;

/** The mine tab's profile (client/member/info). */
public class MineProfileBean {
    public String face;
    public String nickname;
    public String mobile;
    public String money;
    public String hongbao_count;
    public String coupon_count;
    public String gold;
    public String go_pay_count;
    public String order_comment_count;
    public String go_receive_count;
    public String jifen;
    public String jifen_url;
    public String allow_tixian;
    public String hongbao_url;
    public String coupon_url;
    public String gold_link;
    public String msg_new_count;
}
