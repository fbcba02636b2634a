/*
 * Narrows RxJava subscriber callbacks to onSuccess for each item and onFailure on error, and
 * ignores completion.
 */
package com.dorronor.mall.net;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class AbsApiSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        // The message passed on is always "error". Exceptions thrown by onFailure are caught and
        // printed, so they do not escape back into the stream.
        try {
            onFailure(t, "error");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable t, String msg);
}
