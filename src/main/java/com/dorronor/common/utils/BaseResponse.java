/*
 * Wraps every reply in error, message and data, where T is the data's type. OnRequestSuccess and
 * ReplyCheck both read error.
 */
package com.dorronor.common.utils;

/** The backend's envelope: error 0 is success, otherwise message says why. */
public class BaseResponse<T> {
    public int error;
    public String message;
    public T data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
