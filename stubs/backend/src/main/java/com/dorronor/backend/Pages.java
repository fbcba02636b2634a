// Backend stand-in: answers the web pages behind the links that it hands out, and magic/privacy.
package com.dorronor.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The small web pages behind the links that the backend hands out (data.json "pages": title,
 * text, buttons; "user": true for a page of the logged-in user, whom the KT-TOKEN cookie names).
 * In the text and the buttons {id} is the page's id parameter, {page} the pages' address and
 * {field} a field of the user. Each button calls the app's bridge, window.android.appNativeMethod.
 * Also magic/privacy, which hands out the protocol links.
 */
public class Pages {
    private static final Pattern ID = Pattern.compile("(?:^|&)id=([^&]*)");
    private static final Pattern TOKEN = Pattern.compile("(?:^|;\\s*)KT-TOKEN=([^;]*)");
    private static final String HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>%1$s</title><script>"
            + "function call(f,p){android.appNativeMethod(JSON.stringify({function_name:f,params:p}))}"
            + "function appSetJSLocation(lng,lat){document.getElementById('loc').textContent=lat+', '+lng}"
            + "</script></head><body onload='call(\"appNativeSetTitle\",\"%1$s\")'><h3>%1$s</h3><p>%2$s</p>";
    private static final String TAIL = "<p><button onclick='call(\"appNativeGetLocation\")'>定位</button> <span id=\"loc\"></span></p>"
            + "<p><button onclick='call(\"appNativeGoBackToHomePage\")'>首页</button></p></body></html>";
    private static String base;

    /** The address of a page, e.g. url("order?id=3"). */
    public static String url(String page) {
        return base + page;
    }

    static void register(Backend backend) {
        base = backend.url().replace("/api", "/page/");
        backend.on("magic/privacy", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("protocol", url("protocol"));
            data.addProperty("privacy_policy", url("privacy"));
            data.addProperty("privacy_protocol", url("privacy_protocol"));
            return data;
        });
        backend.server.createContext("/page/", exchange -> serve(backend.store, exchange));
    }

    private static void serve(Store store, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/page/".length());
        Matcher id = ID.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        Matcher token = TOKEN.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        String html;
        synchronized (store) {
            JsonObject page = store.db.getAsJsonObject("pages").getAsJsonObject(name);
            JsonObject user = token.find() ? store.userByToken(token.group(1)) : null;
            if (page == null) {
                html = null;
            } else if (user == null && page.has("user")) {
                html = String.format(HEAD, page.get("title").getAsString(), "请先登录")
                        + "<p><button onclick='call(\"appNativeLoginApp\")'>登录</button></p>" + TAIL;
            } else {
                StringBuilder text = new StringBuilder(String.format(HEAD, page.get("title").getAsString(), page.get("text").getAsString()));
                if (page.has("buttons")) {
                    for (JsonElement button : page.getAsJsonArray("buttons")) {
                        JsonObject b = button.getAsJsonObject();
                        text.append("<p><button onclick='call(\"").append(b.get("fn").getAsString()).append("\",")
                                .append(b.has("params") ? b.get("params").toString() : "null").append(")'>")
                                .append(b.get("label").getAsString()).append("</button></p>");
                    }
                }
                html = text.append(TAIL).toString().replace("{id}", id.find() ? id.group(1) : "").replace("{page}", base);
                if (user != null) {
                    for (Map.Entry<String, JsonElement> field : user.entrySet()) {
                        html = html.replace("{" + field.getKey() + "}", field.getValue().getAsString());
                    }
                }
            }
        }
        byte[] body = (html == null ? "no such page" : html).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(html == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
