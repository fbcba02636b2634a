/*
 * Wraps a Flowable so the progress dialog opens on subscribe and closes in doFinally, which runs
 * after completion, error or cancellation alike. With show false the same upstream is returned
 * untouched.
 */
package com.dorronor.common.dialog;

import android.content.Context;

import com.dorronor.common.utils.ProgressDialogUtil;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

/** Shows the loading dialog while the request runs, when show is true. */
public class DialogTransformer<T> implements FlowableTransformer<T, T> {
    private final Context context;
    private final boolean show;

    public DialogTransformer(Context context, boolean show) {
        this.context = context;
        this.show = show;
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        if (!show) {
            return upstream;
        }
        return upstream
                .doOnSubscribe(s -> ProgressDialogUtil.showProgressDialog(context))
                .doFinally(() -> ProgressDialogUtil.dismiss(context));
    }
}
