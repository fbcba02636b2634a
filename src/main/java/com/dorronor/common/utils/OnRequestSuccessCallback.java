/*
 * postUrl's raw callback: onBeforeAnimate runs before the request, then onSuccess or
 * onErrorAnimate runs on the main thread.
 */
package com.dorronor.common.utils;

public interface OnRequestSuccessCallback {
    void onSuccess(String url, String response);

    void onBeforeAnimate();

    void onErrorAnimate();
}
