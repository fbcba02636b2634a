/*
 * Holds what the pick-code dialog shows for one self-pickup order. All fields are final and set
 * once in the constructor.
 */
package com.dorronor.mall.dialog;

/** What the pick-code dialog shows for a self-pickup order; picked: order_status "8". */
public class PickCodeInfo {
    public final String productName;
    public final int number;
    public final String stockName;
    /**
     * Goes straight to timeFormat in PickCodeDialog for the deadline text.
     */
    public final long pickEndTime;
    public final String pickCode;
    /**
     * Picks the picked or waiting text, and when true hides the QR code.
     */
    public final boolean picked;

    public PickCodeInfo(String productName, int number, String stockName, long pickEndTime, String pickCode, boolean picked) {
        this.productName = productName;
        this.number = number;
        this.stockName = stockName;
        this.pickEndTime = pickEndTime;
        this.pickCode = pickCode;
        this.picked = picked;
    }
}
