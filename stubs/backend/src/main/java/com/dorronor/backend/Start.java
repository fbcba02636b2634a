// Backend stand-in: answers what the app asks for as it starts (client/data/get_wechat, client/adv/start).
package com.dorronor.backend;

import com.google.gson.JsonObject;

/** What the app asks for as it starts: the WeChat and Stripe keys, the start adverts. */
class Start {
    static void register(Backend backend) {
        backend.on("client/data/get_wechat", request -> {
            JsonObject data = new JsonObject();
            data.add("data", request.store.db.getAsJsonObject("wechat"));
            return data;
        });
        backend.on("client/adv/start", request -> {
            JsonObject data = new JsonObject();
            data.add("items", request.store.list("adverts"));
            return data;
        });
    }
}
