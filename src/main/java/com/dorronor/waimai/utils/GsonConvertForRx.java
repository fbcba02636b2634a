/*
 * Turns raw response text into a typed object inside an Rx chain, and turns a failure the backend
 * reports into a stream error.
 */
package com.dorronor.waimai.utils;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.google.gson.Gson;

import io.reactivex.functions.Function;

/**
 * Parses a response into T, which the subclass names. A BaseResponse whose error is not 0 becomes
 * an IllegalStateException carrying the backend's message.
 */
public abstract class GsonConvertForRx<T> implements Function<String, T> {
    @Override
    public T apply(String s) {
        // The target type is taken from the runtime subclass, so each use must subclass this with
        // a concrete T.
        T result = new Gson().fromJson(s, HttpUtils.typeArgument(getClass()));
        // Only BaseResponse results are checked, and any other T passes through as parsed. With
        // error 3 and message m this throws with m, which an Rx chain delivers to onError.
        if (result instanceof BaseResponse && ((BaseResponse<?>) result).error != 0) {
            throw new IllegalStateException(((BaseResponse<?>) result).message);
        }
        return result;
    }
}
