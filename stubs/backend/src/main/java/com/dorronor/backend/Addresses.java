// Backend stand-in: answers the delivery-address paths (client/member/addr/*) and map/geocode.
package com.dorronor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The user's delivery addresses, and the address of a position (map/geocode). */
class Addresses {
    static void register(Backend backend) {
        backend.on("client/member/addr/index", request -> {
            String uid = request.user().get("uid").getAsString();
            JsonArray items = new JsonArray();
            for (JsonElement element : request.store.list("addresses")) {
                JsonObject address = element.getAsJsonObject().deepCopy();
                if (address.remove("uid").getAsString().equals(uid)) {
                    items.add(address);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        backend.on("client/member/addr/create", request -> {
            JsonObject user = request.user();
            if (request.str("contact").trim().isEmpty()) {
                throw new Refused("请填写联系人");
            }
            if (request.str("mobile").trim().isEmpty()) {
                throw new Refused("请填写手机号");
            }
            if (request.str("addr").trim().isEmpty()) {
                throw new Refused("请选择收货地址");
            }
            JsonObject address = new JsonObject();
            address.addProperty("addr_id", request.store.nextId("addresses", "addr_id"));
            address.add("uid", user.get("uid"));
            for (String field : new String[]{"contact", "mobile", "addr", "house", "lat", "lng"}) {
                address.addProperty(field, request.str(field).trim());
            }
            request.store.list("addresses").add(address);
            return new JsonObject();
        });
        // The nearest street of the store's map.
        backend.on("map/geocode", request -> {
            double lat = Double.parseDouble(request.need("lat"));
            double lng = Double.parseDouble(request.need("lng"));
            JsonArray results = new JsonArray();
            double best = Double.MAX_VALUE;
            for (JsonElement element : request.store.list("streets")) {
                JsonObject street = element.getAsJsonObject();
                double dLat = street.get("lat").getAsDouble() - lat;
                double dLng = (street.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    JsonObject result = new JsonObject();
                    result.add("formatted_address", street.get("formatted_address"));
                    results = new JsonArray();
                    results.add(result);
                }
            }
            JsonObject data = new JsonObject();
            data.add("results", results);
            return data;
        });
    }
}
