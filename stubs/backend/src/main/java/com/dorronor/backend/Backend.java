/*
 * Stand-in for the app's backend server. It answers the paths that the app posts to (form fields
 * API = path, data = JSON, TOKEN, LANG; or the same as a query string) with the envelope
 * {"error": 0, "message": "...", "data": ...}, from a store seeded from data.json that the
 * requests change.
 */
package com.dorronor.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    /** One path of the API. */
    public interface Path {
        Object handle(Request request);
    }

    public final Store store = new Store();
    private final Map<String, Path> paths = new HashMap<>();
    final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        Member.register(this);
        Passport.register(this);
        Home.registerLists(this);
        Home.register(this);
        WaimaiShop.register(this);
        Cart.register(this);
        Mine.register(this);
        Orders.register(this);
        Payment.register(this);
        Pages.register(this);
        Addresses.register(this);
        Mall.register(this);
        Start.register(this);
    }

    /** Starts on port; 0 takes a free one. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    /** The address that the app's Api.BASE_URL takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    void on(String path, Path handler) {
        paths.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        String api = fields.getOrDefault("API", "");
        JsonObject reply = new JsonObject();
        Path path = paths.get(api);
        try {
            if (path == null) {
                throw new Refused(404, "no such path: " + api);
            }
            JsonObject data = JsonParser.parseString(fields.getOrDefault("data", "{}")).getAsJsonObject();
            Object result;
            Request request = new Request(store, api, data, fields.get("TOKEN"));
            synchronized (store) {
                result = path.handle(request);
            }
            reply.addProperty("error", 0);
            reply.addProperty("message", request.message);
            reply.add("data", new Gson().toJsonTree(result));
        } catch (Refused refused) {
            reply.addProperty("error", refused.error);
            reply.addProperty("message", refused.getMessage());
        }
        System.out.println("backend: " + api + " " + fields.getOrDefault("data", "") + " -> " + reply.get("error"));
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Runs on its own: the port is the first argument, 8090 when none is given. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in at " + backend.url());
    }
}
