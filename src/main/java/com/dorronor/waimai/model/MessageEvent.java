/*
 * Carries only a string, so one class serves every event kind, and the string tells them apart.
 */
package com.dorronor.waimai.model;

/** EventBus message such as ShopActivity.REFRESH_COMMODITY or "loginSuccess". */
public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
