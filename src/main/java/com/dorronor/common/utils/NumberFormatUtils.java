/*
 * Holds shared, statically configured money formatters: one pattern prefixed with the R.string.rmb
 * text and one plain "#.##" pattern, both rounding HALF_DOWN, plus a currency instance capped at
 * two fraction digits. Every caller gets the same instances, so changing a setting on one changes
 * it for all callers.
 */
package com.dorronor.common.utils;

import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 简介: 格式化金额
 */
public class NumberFormatUtils {

    /**
     * Built when the class loads, so MyApplication.getContext() must already return a context at
     * that point.
     */
    static DecimalFormat decimalFormat =
        new DecimalFormat(MyApplication.getContext() .getResources().getString(R.string.rmb) + "#.##");

    static DecimalFormat numberFormat = new DecimalFormat("#.##");

    static NumberFormat priceFormat;

    static {
        // HALF_DOWN sends an exact tie down: 0.125 with "#.##" gives 0.12, not 0.13. Trailing
        // zeros are dropped, so 3.10 prints as 3.1 and 5.0 as 5.
        decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        priceFormat = NumberFormat.getCurrencyInstance();
        priceFormat.setMaximumFractionDigits(2);
    }


    public static DecimalFormat getNumberFormat() {
        return numberFormat;
    }

    /**
     * 获取带人民币符号的格式
     */
    public static NumberFormat getInstance() {
        return decimalFormat;
    }

    /**
     * 获取带人民币符号的格式
     */
    public static NumberFormat getPriceFormat() {
        return decimalFormat;
    }
}
