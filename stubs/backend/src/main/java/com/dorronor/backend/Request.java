// Backend stand-in: one request that a path answers (path, JSON, the token's user).
package com.dorronor.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One call: its path, its JSON and the user that its token names. */
public class Request {
    public final Store store;
    public final String path;
    public final JsonObject data;
    private final String token;
    /** The message of a successful reply. */
    public String message = "ok";

    Request(Store store, String path, JsonObject data, String token) {
        this.store = store;
        this.path = path;
        this.data = data;
        this.token = token;
    }

    /** A field of the JSON as text, "" when absent. */
    public String str(String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A field that must be given. */
    public String need(String name) {
        String value = str(name).trim();
        if (value.isEmpty()) {
            throw new Refused("缺少参数 " + name);
        }
        return value;
    }

    /** The logged-in user; refused when the token names none. */
    public JsonObject user() {
        JsonObject user = store.userByToken(token);
        if (user == null) {
            throw new Refused(Refused.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }
}
