/*
 * Holds one coupon record as string fields and adapts it to CouponsInterface, so list code can
 * show it next to HongbaoBean through a title, a description and a unique id. The getters and
 * setters pass values through unchanged. Only getDescription interprets the fields, turning the
 * amount and time into display text.
 */
package com.dorronor.mall.model;

import android.content.Context;

import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.CouponsInterface;
import com.dorronor.waimai.R;

import java.text.DecimalFormat;

public class CouponsBean implements CouponsInterface {

    private String coupon_id;
    private String shop_id;
    private String title;
    /**
     * order_amount, not coupon_amount, is the amount that getDescription formats.
     */
    private String order_amount;
    private String coupon_amount;
    private String ltime;
    private String receive_status;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(String receive_status) {
        this.receive_status = receive_status;
    }

    @Override
    public String getDescription(Context context) {
        // The pattern "#.##" keeps at most two decimals and drops trailing zeros. For example
        // "20.50" becomes "20.5", "30.00" becomes "30", and "9.999" rounds to "10".
        String min_amount_str = new DecimalFormat("#.##").format(Utils.parseDouble(order_amount));
        long ltimeSecond = Utils.parseLong(this.ltime);
        String ltimeStr = Utils.convertDate(ltimeSecond, "yyyy-MM-dd");
        // The pieces are joined in a fixed order: R.string.满f filled with the amount, then
        // R.string.rmb, then R.string.mall_coupons_desc filled with the date taken from ltime.
        return context.getString(R.string.满f, min_amount_str) +
                context.getString(R.string.rmb) +
                context.getString(R.string.mall_coupons_desc, ltimeStr);
    }

    @Override
    public String getUniqueId() {
        // coupon_id serves as the identity seen through CouponsInterface, and it is returned as
        // stored, including null.
        return coupon_id;
    }
}
