/*
 * Folds the shared HTTP post into one call for mall screens. The reply is converted to a
 * BaseResponse and the work runs on the io scheduler, with results delivered on the main thread.
 * DialogTransformer keeps a loading dialog up for the request. json builds a one-field body to
 * send with it.
 */
package com.dorronor.mall.net;

import android.content.Context;

import androidx.core.util.Consumer;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.dialog.DialogTransformer;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts to a mall path with the loading dialog. The reply's data goes to onData; a refusal's
 * message is toasted. A status view, when given, shows the content or the error.
 */
public final class MallRequest {
    public static <T> void post(Context context, String path, String json, GsonConvertForRx<BaseResponse<T>> convert,
                                MultipleStatusView status, Consumer<T> onData) {
        // subscribeOn moves the post and the conversion onto the io scheduler wherever it sits in
        // the chain; observeOn comes before compose, so the dialog and both callbacks run on the
        // main thread.
        HttpUtils.postWithObserver(path, json)
                .map(convert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new DialogTransformer<BaseResponse<T>>(context, true))
                .subscribe(new AbsApiSubscriber<BaseResponse<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<T> result) {
                        if (status != null) {
                            status.showContent();
                        }
                        // result.data is passed on unchecked, so onData must cope with null.
                        onData.accept(result.data);
                    }

                    @Override
                    public void onFailure(Throwable t, String msg) {
                        if (status != null) {
                            status.showError();
                        }
                        // The toast text is the throwable's own message.
                        ToastUtil.show(t.getMessage());
                    }
                });
    }

    /** {key: value} as JSON text. */
    public static String json(String key, String value) {
        // Example: json("order_id", "12") gives {"order_id":"12"}.
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json.toString();
    }
}
