// Backend stand-in: answers the home tab (client/index/*, red packets, rush-buy slots), the news and mall coupons.
package com.dorronor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Predicate;

/**
 * The home tab: its modules (home_config) filled from the store's shops, goods, rush-buy slots
 * (huodongs), news and orders; the barrage of recent orders; red packets handed to the user once
 * (hongbao_offers into hongbaos); the rush-buy slots and their goods. Also the news of a category,
 * paged, and mall coupons that a user claims once (mall_coupons, coupon_claims). A config string
 * "page:x" becomes the address of page x (home_pages).
 */
class Home {
    private static final int NEWS_PAGE = 3;
    private static final int RUSH_PAGE = 10;

    /** The lists of the home modules: news and coupons. */
    static void registerLists(Backend backend) {
        JsonObject pages = backend.store.db.getAsJsonObject("pages");
        backend.store.db.getAsJsonObject("home_pages").entrySet().forEach(page -> pages.add(page.getKey(), page.getValue()));
        backend.on("news/news/getNews", r -> items(news(r.store, r.str("cate_id"), page(r), NEWS_PAGE)));
        backend.on("mall/coupon/get_coupon", r -> {
            String uid = r.user().get("uid").getAsString();
            String couponId = r.need("coupon_id");
            if (r.store.find("mall_coupons", "coupon_id", couponId) == null) {
                throw new Refused("优惠券不存在");
            }
            for (JsonElement claim : r.store.list("coupon_claims")) {
                if (is(claim, "coupon_id", couponId) && is(claim, "uid", uid)) {
                    throw new Refused("你已经领过这张优惠券了");
                }
            }
            JsonObject claim = new JsonObject();
            claim.addProperty("coupon_id", couponId);
            claim.addProperty("uid", uid);
            r.store.list("coupon_claims").add(claim);
            r.message = "领取成功";
            return new JsonObject();
        });
    }

    static void register(Backend backend) {
        backend.on("client/index/index", Home::index);
        backend.on("client/index/getBarrage", r -> items(barrage(r.store)));
        backend.on("client/waimai/index/getTjHongbao", r -> {
            JsonObject user = r.user();
            JsonArray given = new JsonArray();
            for (JsonElement offer : r.store.list("hongbao_offers")) {
                String id = offer.getAsJsonObject().get("hongbao_id").getAsString();
                if (!has(r.store.list("hongbaos"), h -> is(h, "hongbao_id", id) && is(h, "uid", user.get("uid").getAsString()))) {
                    JsonObject hongbao = offer.deepCopy().getAsJsonObject();
                    hongbao.add("uid", user.get("uid"));
                    hongbao.addProperty("stime", String.valueOf(now()));
                    r.store.list("hongbaos").add(hongbao);
                    given.add(hongbao);
                }
            }
            JsonObject data = new JsonObject();
            data.add("hongBao", items(given));
            return data;
        });
        backend.on("client/huodong/index", r -> items(r.store.list("huodongs")));
        backend.on("client/huodong/index/getproducts", r -> items(rushProducts(r.store, r.need("huodong_id"), page(r), RUSH_PAGE)));
    }

    private static JsonObject index(Request r) {
        Store store = r.store;
        JsonObject shop = store.list("waimai_shops").get(0).getAsJsonObject();
        JsonArray shops = shopItems(store);
        JsonArray config = new JsonArray();
        for (JsonElement element : store.list("home_config")) {
            JsonObject module = element.deepCopy().getAsJsonObject();
            switch (module.get("module").getAsString()) {
                case "cate":
                    JsonArray cates = new JsonArray();
                    for (JsonElement cate : store.list("waimai_cates")) {
                        JsonObject c = new JsonObject();
                        c.add("title", cate.getAsJsonObject().get("title"));
                        c.addProperty("photo", "");
                        c.addProperty("advlink", "cate_id=" + cate.getAsJsonObject().get("cate_id").getAsString());
                        cates.add(c);
                    }
                    module.add("content", cates);
                    break;
                case "tuijian":
                    module.add("items", mallCards(store, p -> true));
                    break;
                case "qiang":
                    module.add("items", mallCards(store, p -> is(p, "true_type", "1")));
                    break;
                case "pintuan":
                    JsonArray groups = mallCards(store, p -> is(p, "true_type", "3"));
                    groups.forEach(g -> g.getAsJsonObject().add("group_face", new JsonArray()));
                    module.add("items", groups);
                    break;
                case "cut":
                    module.add("items", mallCards(store, p -> is(p, "true_type", "2")));
                    break;
                case "waimai_shop":
                    module.add("items", shops);
                    break;
                case "waimai_product":
                    module.add("title", shop.get("title"));
                    JsonArray products = new JsonArray();
                    for (JsonElement p : store.list("waimai_products")) {
                        if (products.size() < 4) {
                            products.add(p.deepCopy());
                        }
                    }
                    module.add("items", products);
                    break;
                case "lifetuijian":
                    module.add("items", news(store, "2", 1, NEWS_PAGE));
                    break;
                case "newstuijian":
                    module.add("items", news(store, "0", 1, 5));
                    break;
                case "news":
                    module.add("news_items", news(store, "0", 1, NEWS_PAGE));
                    module.add("cate_items", store.list("news_cates"));
                    break;
                case "xsqiang":
                    for (JsonElement slot : store.list("huodongs")) {
                        long stime = slot.getAsJsonObject().get("stime_stamp").getAsLong();
                        long ltime = slot.getAsJsonObject().get("ltime_stamp").getAsLong();
                        if (stime <= now() && now() < ltime) {
                            JsonObject huodong = new JsonObject();
                            huodong.addProperty("stime", String.valueOf(stime));
                            huodong.addProperty("ltime", String.valueOf(ltime));
                            module.add("huodong", huodong);
                            module.add("products", rushProducts(store, slot.getAsJsonObject().get("huodong_id").getAsString(), 1, 6));
                        }
                    }
                    break;
                default:
            }
            config.add(module);
        }
        JsonObject data = new JsonObject();
        data.add("freight", store.find("home_shops", "shop_id", shop.get("shop_id").getAsString()).get("freight"));
        data.add("min_amount", shop.get("min_amount"));
        data.add("config", pageLinks(config));
        data.add("barrage", items(barrage(store)));
        data.add("product", items(mallCards(store, p -> true)));
        JsonObject waimai = items(shops);
        waimai.addProperty("home_style", "1");
        data.add("waimai", waimai);
        data.add("mall", items(store.list("mall_shops")));
        return data;
    }

    /** The takeaway shops as the shop lists show them: the shop and its listing (home_shops). */
    private static JsonArray shopItems(Store store) {
        JsonArray items = new JsonArray();
        for (JsonElement element : store.list("waimai_shops")) {
            JsonObject shop = element.getAsJsonObject();
            JsonObject listing = store.find("home_shops", "shop_id", shop.get("shop_id").getAsString());
            if (listing != null) {
                JsonObject item = listing.deepCopy();
                for (String field : new String[]{"title", "min_amount", "is_reduce_pei"}) {
                    item.add(field, shop.get(field));
                }
                item.addProperty("yyst", is(shop, "yy_status", "1") ? "1" : "0");
                items.add(item);
            }
        }
        return items;
    }

    /** Mall product cards with their kind of activity, views, reward and new badge. */
    private static JsonArray mallCards(Store store, Predicate<JsonObject> match) {
        JsonObject stats = store.db.getAsJsonObject("mall_product_stats");
        JsonArray cards = new JsonArray();
        for (JsonElement element : store.list("mall_products")) {
            JsonObject product = element.getAsJsonObject();
            if (match.test(product)) {
                JsonObject card = new JsonObject();
                for (String field : new String[]{"product_id", "title", "photo", "price", "huodong_price", "max_price", "huodong_ltime", "true_type"}) {
                    card.add(field, product.get(field));
                }
                card.add("huodong_type", product.get("true_type"));
                JsonObject stat = stats.has(product.get("product_id").getAsString())
                        ? stats.getAsJsonObject(product.get("product_id").getAsString()) : new JsonObject();
                for (String field : new String[]{"is_new", "views", "commission"}) {
                    card.addProperty(field, stat.has(field) ? stat.get(field).getAsString() : "0");
                }
                cards.add(card);
            }
        }
        return cards;
    }

    /** A page of news of a category ("0": all), each with the address of its page. */
    private static JsonArray news(Store store, String cateId, int page, int size) {
        JsonArray all = new JsonArray();
        for (JsonElement element : store.list("news")) {
            if ("0".equals(cateId) || cateId.isEmpty() || is(element, "cate_id", cateId)) {
                JsonObject item = element.deepCopy().getAsJsonObject();
                item.addProperty("link", Pages.url("news?id=" + item.get("news_id").getAsString()));
                all.add(item);
            }
        }
        return slice(all, page, size);
    }

    /** A page of a rush-buy slot's goods: the takeaway product at the slot's price. */
    private static JsonArray rushProducts(Store store, String huodongId, int page, int size) {
        JsonArray all = new JsonArray();
        for (JsonElement element : store.list("huodong_products")) {
            if (is(element, "huodong_id", huodongId)) {
                JsonObject product = store.find("waimai_products", "product_id", element.getAsJsonObject().get("product_id").getAsString());
                JsonObject item = new JsonObject();
                for (String field : new String[]{"product_id", "title", "photo", "size_desc"}) {
                    item.add(field, product.get(field));
                }
                item.add("price", element.getAsJsonObject().get("price"));
                item.add("old_price", product.get("price"));
                all.add(item);
            }
        }
        return slice(all, page, size);
    }

    /** The latest orders: who ordered and how long ago. */
    private static JsonArray barrage(Store store) {
        JsonArray items = new JsonArray();
        for (JsonElement element : store.list("orders")) {
            JsonObject order = element.getAsJsonObject();
            JsonObject user = store.find("users", "uid", order.get("uid").getAsString());
            if (items.size() < 5 && user != null && order.has("dateline")) {
                long ago = Math.max(0, now() - order.get("dateline").getAsLong());
                JsonObject item = new JsonObject();
                item.add("photo", user.get("face"));
                String name = user.get("nickname").getAsString();
                item.addProperty("title", name.charAt(0) + "**");
                item.addProperty("format_time", ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前" : ago / 86400 + "天前");
                items.add(item);
            }
        }
        return items;
    }

    private static JsonElement pageLinks(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, pageLinks(array.get(i)));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(pageLinks(entry.getValue()));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("page:")) {
            return new JsonPrimitive(Pages.url(element.getAsString().substring(5)));
        }
        return element;
    }

    private static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int page(Request r) {
        return r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page"));
    }

    private static JsonObject items(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private static boolean has(JsonArray list, Predicate<JsonElement> match) {
        for (JsonElement element : list) {
            if (match.test(element)) {
                return true;
            }
        }
        return false;
    }

    private static boolean is(JsonElement element, String field, String value) {
        JsonElement got = element.getAsJsonObject().get(field);
        return got != null && got.getAsString().equals(value);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
