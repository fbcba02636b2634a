// Backend stand-in: the store that the paths answer from, seeded from data.json.
package com.dorronor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/** The backend's data: seeded from data.json, changed by the requests. */
public class Store {
    public final JsonObject db;

    Store() {
        db = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // An unpaid order with a pay window (pay_ltime minutes) is placed as the store starts, so it can still be paid.
        for (JsonElement order : list("orders")) {
            if (order.getAsJsonObject().has("pay_ltime") && "0".equals(str(order.getAsJsonObject(), "order_status"))) {
                order.getAsJsonObject().addProperty("dateline", System.currentTimeMillis() / 1000);
            }
        }
    }

    /** The array under name, made when missing. */
    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first object of list whose field equals value. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement element : list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** A new id for list: one more than the highest there. */
    public String nextId(String list, String field) {
        long max = 0;
        for (JsonElement element : list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field)) {
                max = Math.max(max, object.get(field).getAsLong());
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as text, "" when absent. */
    public static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A field as a number, 0 when absent. */
    public static double num(JsonObject object, String field) {
        String value = str(object, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** An amount as the app shows it: two decimals. */
    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject session = find("sessions", "token", token);
        return session == null ? null : find("users", "uid", session.get("uid").getAsString());
    }

    /** Opens a session for the user and returns its token. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("uid", user.get("uid").getAsString());
        list("sessions").add(session);
        return token;
    }
}
