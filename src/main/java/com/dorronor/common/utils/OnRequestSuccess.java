/*
 * Receives postUrlWithBaseResponse's parsed reply or its failure, and both methods do nothing
 * unless overridden. The parse type comes from the runtime class, so T must be fixed by a
 * subclass, often an anonymous one such as new OnRequestSuccess<BaseResponse<Data>>() {}.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Type;

/** Callback of HttpUtils.postUrlWithBaseResponse; T is read from the subclass. */
public abstract class OnRequestSuccess<T> {
    public void onSuccess(String url, T data) {
    }

    public void onFailure(Exception e) {
    }

    Type getType() {
        return HttpUtils.typeArgument(getClass());
    }

    /**
     * A reply of error 101 while the app holds a login means that login has expired: it is cleared
     * and the login screen opens from the screen that posted, as Utils.exit does; HttpUtils then
     * leaves out onSuccess, since such a reply has no data. Logged out, a 101 reply goes to
     * onSuccess as any other.
     */
    boolean loginExpired(Context context, T data) {
        // Applies only when T is a BaseResponse. The login state is read from Hawk through
        // Auth.hasLogin.
        if (data instanceof BaseResponse && ((BaseResponse<?>) data).error == 101 && Auth.hasLogin()) {
            Utils.exit(context instanceof Activity ? (Activity) context : null, "101");
            return true;
        }
        return false;
    }
}
