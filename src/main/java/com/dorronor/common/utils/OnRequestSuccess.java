package com.dorronor.common.utils;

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
}
