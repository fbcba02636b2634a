/*
 * Carries one fixed string, set at construction and read back with getmMsg().
 */
package com.dorronor.common.model;

/** EventBus message such as "weixin_pay_success". */
public class RefreshEvent {
    private final String mMsg;

    public RefreshEvent(String msg) {
        mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
