/*
 * Runs one blocking post per call and delivers the response text to the handler's thread.
 */
package com.dorronor.waimai.utils;

import android.os.Handler;
import android.os.Message;

import com.dorronor.common.utils.HttpUtils;

/** Posts to the backend on a worker thread and hands the response text to handler as what. */
public class MyOkHttpUtil {
    public static void okHttpRequest(String path, String json, int what, Handler handler) {
        // Each call starts its own thread; nothing here limits or orders concurrent requests.
        new Thread(() -> {
            try {
                String response = HttpUtils.post(path, json);
                // The text travels as Message.obj with what set, so one handler tells several
                // requests apart by what.
                handler.sendMessage(Message.obtain(handler, what, response));
            } catch (Exception e) {
                // A failed post only prints the trace, and the handler then receives no message.
                e.printStackTrace();
            }
        }).start();
    }
}
