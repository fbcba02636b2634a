// Backend stand-in: answers the mall's goods pages (the mall/product, shop, order, bargain and pintuan paths).
package com.dorronor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The mall's goods pages: products of kind (true_type) 0 plain, 1 rush, 2 bargain, 3 group, their
 * shops, bargains, groups and the orders that rush-buys and groups make (type mall in orders). An
 * order takes one from huodong_stock; a sold-out or ended product is refused.
 */
class Mall {
    private static final long DAY = 24 * 3600;

    static void register(Backend backend) {
        backend.on("mall/product/detail", request -> {
            JsonObject product = product(request, request.need("product_id"));
            JsonObject detail = pick(product, "product_id", "title", "photo", "true_type", "price", "huodong_price",
                    "max_price", "huodong_stock", "huodong_ltime", "pintuan_num");
            JsonArray members = new JsonArray();
            for (JsonElement group : request.store.list("mall_groups")) {
                if (open(group.getAsJsonObject(), product.get("product_id").getAsString())) {
                    for (JsonElement uid : group.getAsJsonObject().getAsJsonArray("members")) {
                        members.add(request.store.find("users", "uid", uid.getAsString()).get("face"));
                    }
                }
            }
            detail.add("member", members);
            return detail;
        });
        backend.on("mall/product/search", request -> {
            String keyword = request.str("keyword").trim();
            return cards(request, p -> p.get("title").getAsString().contains(keyword));
        });
        backend.on("mall/shop/detail", request -> {
            String shopId = request.need("shop_id");
            JsonObject shop = request.store.find("mall_shops", "shop_id", shopId);
            if (shop == null) {
                throw new Refused("店铺不存在");
            }
            JsonObject answer = cards(request, p -> p.get("shop_id").getAsString().equals(shopId));
            answer.add("title", shop.get("title"));
            return answer;
        });
        backend.on("mall/order/create", request -> {
            JsonObject order = order(request, product(request, request.need("product_id")), "qiang");
            JsonObject answer = pick(order, "order_id", "amount");
            answer.add("end_pay_time", order.get("endPayTime"));
            return answer;
        });
        backend.on("mall/bargain/start", request -> {
            String uid = request.user().get("uid").getAsString();
            JsonObject product = product(request, request.need("product_id"));
            for (JsonElement element : request.store.list("mall_bargains")) {
                JsonObject bargain = element.getAsJsonObject();
                if (bargain.get("uid").getAsString().equals(uid) && bargain.get("product_id").equals(product.get("product_id"))) {
                    return pick(bargain, "bargain_id");
                }
            }
            checkOpen(product);
            JsonObject bargain = new JsonObject();
            bargain.addProperty("bargain_id", request.store.nextId("mall_bargains", "bargain_id"));
            bargain.addProperty("uid", uid);
            bargain.add("product_id", product.get("product_id"));
            bargain.add("price", product.get("max_price"));
            bargain.addProperty("ltime", String.valueOf(now() + DAY));
            request.store.list("mall_bargains").add(bargain);
            return pick(bargain, "bargain_id");
        });
        backend.on("mall/bargain/detail", request -> {
            JsonObject bargain = request.store.find("mall_bargains", "bargain_id", request.need("bargain_id"));
            if (bargain == null) {
                throw new Refused("砍价不存在");
            }
            JsonObject answer = pick(bargain, "bargain_id", "price", "ltime");
            JsonObject product = product(request, bargain.get("product_id").getAsString());
            answer.add("title", product.get("title"));
            answer.add("photo", product.get("photo"));
            answer.add("max_price", product.get("max_price"));
            answer.add("min_price", product.get("huodong_price"));
            return answer;
        });
        backend.on("mall/pintuan/open", request -> {
            JsonObject product = product(request, request.need("product_id"));
            JsonObject order = order(request, product, "pintuan");
            JsonObject group = new JsonObject();
            group.addProperty("group_id", request.store.nextId("mall_groups", "group_id"));
            group.add("product_id", product.get("product_id"));
            group.add("uid", order.get("uid"));
            JsonArray members = new JsonArray();
            members.add(order.get("uid"));
            group.add("members", members);
            group.addProperty("ltime", String.valueOf(now() + DAY));
            request.store.list("mall_groups").add(group);
            order.add("group_id", group.get("group_id"));
            return pick(order, "order_id");
        });
        backend.on("mall/pintuan/detail", request -> {
            JsonObject order = request.store.find("orders", "order_id", request.need("order_id"));
            if (order == null || !order.has("group_id")) {
                throw new Refused("订单不存在");
            }
            return group(request, order);
        });
    }

    /** {items}: a group order's goods, organiser, members and share, from its group and product. */
    static JsonObject group(Request request, JsonObject order) {
        JsonObject group = request.store.find("mall_groups", "group_id", order.get("group_id").getAsString());
        JsonObject product = product(request, group.get("product_id").getAsString());
        JsonObject items = pick(product, "title", "photo", "huodong_price", "max_price", "pintuan_num");
        items.add("shop_title", request.store.find("mall_shops", "shop_id", product.get("shop_id").getAsString()).get("title"));
        items.add("ltime", group.get("ltime"));
        items.addProperty("share_link", "/pintuan?group_id=" + group.get("group_id").getAsString());
        JsonObject share = pick(product, "title");
        share.addProperty("desc", "一起拼，" + product.get("huodong_price").getAsString() + "元");
        share.addProperty("link", request.store.db.get("web_root").getAsString() + items.get("share_link").getAsString());
        items.add("share_info", share);
        items.add("userinfo", pick(request.store.find("users", "uid", group.get("uid").getAsString()), "face", "nickname"));
        JsonArray faces = new JsonArray();
        for (JsonElement uid : group.getAsJsonArray("members")) {
            faces.add(request.store.find("users", "uid", uid.getAsString()).get("face"));
        }
        items.add("member", faces);
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject product(Request request, String productId) {
        JsonObject product = request.store.find("mall_products", "product_id", productId);
        if (product == null) {
            throw new Refused("商品不存在");
        }
        return product;
    }

    private static void checkOpen(JsonObject product) {
        long end = product.get("huodong_ltime").getAsLong();
        if (end > 0 && end < now()) {
            throw new Refused("活动已结束");
        }
    }

    /** A group still gathering members for the product. */
    private static boolean open(JsonObject group, String productId) {
        return group.get("product_id").getAsString().equals(productId) && group.get("ltime").getAsLong() > now();
    }

    /** Takes one from stock and stores the user's order of the product at its activity price. */
    private static JsonObject order(Request request, JsonObject product, String from) {
        String uid = request.user().get("uid").getAsString();
        checkOpen(product);
        int stock = product.get("huodong_stock").getAsInt();
        if (stock <= 0) {
            throw new Refused("已售罄");
        }
        product.addProperty("huodong_stock", String.valueOf(stock - 1));
        JsonObject order = new JsonObject();
        order.addProperty("order_id", request.store.nextId("orders", "order_id"));
        order.addProperty("uid", uid);
        order.addProperty("type", "mall");
        order.addProperty("from", from);
        order.add("product_id", product.get("product_id"));
        order.add("shop_id", product.get("shop_id"));
        order.add("shop_title", request.store.find("mall_shops", "shop_id", product.get("shop_id").getAsString()).get("title"));
        order.add("product_name", product.get("title"));
        order.addProperty("number", "1");
        order.add("amount", product.get("huodong_price"));
        order.addProperty("order_status", "0");
        order.addProperty("dateline", String.valueOf(now()));
        order.addProperty("pay_ltime", "15");
        order.addProperty("endPayTime", String.valueOf(order.get("dateline").getAsLong() + 60 * order.get("pay_ltime").getAsLong()));
        request.store.list("orders").add(order);
        return order;
    }

    /** {items}: the cards of the products that match, with the fields of a mall card. */
    private static JsonObject cards(Request request, java.util.function.Predicate<JsonObject> match) {
        JsonArray items = new JsonArray();
        for (JsonElement element : request.store.list("mall_products")) {
            if (match.test(element.getAsJsonObject())) {
                items.add(pick(element.getAsJsonObject(), "product_id", "title", "photo", "true_type", "price", "huodong_price", "max_price"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                out.add(field, from.get(field));
            }
        }
        return out;
    }
}
