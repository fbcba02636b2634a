/*
 * Sends every request as a form POST to the single URL Api.BASE_URL, naming the endpoint in the
 * API field. post blocks and returns the text, and postWithObserver wraps it in a Flowable.
 * postUrl runs on OkHttp's threads and calls back on the main thread. postUrlWithBaseResponse adds
 * Gson parsing and the expired-login check on top of postUrl, and typeArgument finds the type to
 * parse into.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts to the backend at Api.BASE_URL: the path goes as API, its JSON as data, with the login
 * token and the language. Callbacks get back the same relative path that was passed in.
 */
public class HttpUtils {
    /**
     * One client serves every call, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Moves OkHttp's background callbacks onto the main thread, where dialogs and callbacks touch
     * views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Request buildRequest(String path, String json) {
        // A null or empty json is sent as "{}", and a null token or language as empty text. Api is
        // read on each call, so a new login applies to the next request.
        FormBody body = new FormBody.Builder()
                .add("API", path)
                .add("data", json == null || json.isEmpty() ? "{}" : json)
                .add("TOKEN", Api.TOKEN == null ? "" : Api.TOKEN)
                .add("LANG", Api.LANG == null ? "" : Api.LANG)
                .build();
        return new Request.Builder().url(Api.BASE_URL).post(body).build();
    }

    /** Posts on the calling thread and returns the response text. */
    public static String post(String path, String json) throws IOException {
        // Blocks the caller's thread, and Android refuses network calls on the main thread. The
        // response is closed on every path, and a non-2xx status throws, e.g. "HTTP 500
        // client/order/index".
        try (Response response = client.newCall(buildRequest(path, json)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + path);
            }
            return response.body().string();
        }
    }

    /** A request cancelled while under way ends quietly: nobody is left to be told. */
    public static Flowable<String> postWithObserver(String path, String json) {
        return Flowable.create(emitter -> {
            try {
                // Runs on whichever thread subscribes, so callers choose that thread with
                // subscribeOn. Exactly one text is emitted before completion, and only an
                // IOException becomes an error.
                emitter.onNext(post(path, json));
                emitter.onComplete();
            } catch (IOException e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST);
    }

    public static void postUrl(Context context, String path, String json, boolean showDialog,
                               OnRequestSuccessCallback callback) {
        // Called on the caller's thread before the request starts. The dialog shows only for an
        // Activity context.
        callback.onBeforeAnimate();
        if (showDialog) {
            ProgressDialogUtil.showProgressDialog(context);
        }
        client.newCall(buildRequest(path, json)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    if (showDialog) {
                        ProgressDialogUtil.dismiss(context);
                    }
                    callback.onErrorAnimate();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, because reading blocks. Only the text
                // and the status cross to the main thread.
                String text = response.body().string();
                boolean ok = response.isSuccessful();
                handler.post(() -> {
                    if (showDialog) {
                        ProgressDialogUtil.dismiss(context);
                    }
                    if (ok) {
                        callback.onSuccess(path, text);
                    } else {
                        callback.onErrorAnimate();
                    }
                });
            }
        });
    }

    /** Parses the response into the type that the callback's subclass names. */
    public static <T> void postUrlWithBaseResponse(Context context, String path, String json,
                                                   boolean showDialog, OnRequestSuccess<T> callback) {
        postUrl(context, path, json, showDialog, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String response) {
                T data;
                try {
                    // A new Gson parses into the type that the callback's subclass declares.
                    // Malformed text throws a RuntimeException, which goes to onFailure instead of
                    // onSuccess.
                    data = new Gson().fromJson(response, callback.getType());
                } catch (RuntimeException e) {
                    callback.onFailure(e);
                    return;
                }
                if (!callback.loginExpired(context, data)) {
                    callback.onSuccess(url, data);
                }
            }

            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onErrorAnimate() {
                // Network errors and non-2xx replies both arrive as an IOException whose message
                // is the path.
                callback.onFailure(new IOException(path));
            }
        });
    }

    /** The type argument that a generic subclass such as OnRequestSuccess<X> gives. */
    public static Type typeArgument(Class<?> subclass) {
        // Walks up from the subclass until it reaches a parameterized superclass. For example,
        // take class B extends A, where A extends OnRequestSuccess<BaseResponse<Data>>: B's
        // superclass is A, a plain class, and A's superclass is the parameterized one, so the
        // result is BaseResponse<Data>.
        Type type = subclass.getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
