// Backend stand-in: answers a takeaway shop's pages and cart check (client/waimai/shop/*).
package com.dorronor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A takeaway shop: its categories and goods, one product with recommendations, the cart check. */
class WaimaiShop {
    private static final String[] SHOP_FIELDS = {"shop_id", "title", "quota", "min_amount", "yysj_status", "yy_status", "pei_type",
            "logo", "notice", "freight", "pei_time", "reduce_desc"};
    private static final String[] DELIVERY_FIELDS = {"is_reduce_pei", "reduce_desc", "is_expect_pei", "expect_start_time", "expect_end_time"};

    static void register(Backend backend) {
        backend.on("client/waimai/shop/detail", request -> {
            String shopId = request.str("shop_id");
            JsonArray shops = request.store.list("waimai_shops");
            JsonObject shop = shopId.isEmpty() && shops.size() > 0 ? shops.get(0).getAsJsonObject() : shop(request.store, shopId);
            JsonObject detail = new JsonObject();
            for (String field : SHOP_FIELDS) {
                detail.add(field, shop.get(field));
            }
            JsonArray items = new JsonArray();
            for (JsonElement cate : request.store.list("waimai_cates")) {
                if (is(cate, "shop_id", shop.get("shop_id").getAsString())) {
                    items.add(cate.deepCopy());
                }
            }
            detail.add("items", items);
            detail.add("firstgroup_items", items.size() == 0 ? new JsonArray()
                    : groups(request.store, shop, items.get(0).getAsJsonObject().get("cate_id").getAsString()));
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            return data;
        });
        backend.on("client/waimai/shop/loadproduct", request -> {
            JsonObject data = new JsonObject();
            data.add("items", groups(request.store, shop(request.store, request.need("shop_id")), request.need("cate_id")));
            return data;
        });
        backend.on("client/waimai/shop/product", request -> {
            JsonObject product = request.store.find("waimai_products", "product_id", request.need("product_id"));
            if (product == null) {
                throw new Refused("商品不存在");
            }
            JsonObject shop = shop(request.store, product.get("shop_id").getAsString());
            JsonArray recommend = new JsonArray();
            for (JsonElement element : request.store.list("waimai_products")) {
                JsonObject other = element.getAsJsonObject();
                if (recommend.size() < 6 && other != product && is(other, "shop_id", shop.get("shop_id").getAsString())) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"product_id", "title", "photo", "size_desc", "price"}) {
                        item.add(field, other.get(field));
                    }
                    item.add("old_price", other.get("oldprice"));
                    recommend.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("detail", product(product, shop));
            data.add("tj_product", recommend);
            return data;
        });
        // products: "product_id[:spec_id]:count&attr,..." as the app's cart holds them.
        backend.on("client/waimai/shop/checkcart", request -> {
            JsonObject shop = shop(request.store, request.need("shop_id"));
            JsonArray items = new JsonArray();
            JsonArray errors = new JsonArray();
            JsonArray errmsgs = new JsonArray();
            Set<String> listed = new HashSet<>();
            for (String entry : request.str("products").split(",")) {
                if (entry.isEmpty()) {
                    continue;
                }
                String[] parts = entry.split("&", 2)[0].split(":");
                String productId = parts[0];
                int count = Integer.parseInt(parts[parts.length - 1]);
                JsonObject product = request.store.find("waimai_products", "product_id", productId);
                if (product != null && !is(product, "shop_id", shop.get("shop_id").getAsString())) {
                    product = null;
                }
                JsonObject stocked = product == null || parts.length < 3 ? product : spec(product, parts[1]);
                int stock = stocked == null ? 0 : stocked.get("sale_sku").getAsInt();
                if (stock == 0) {
                    JsonObject error = new JsonObject();
                    error.addProperty("product_id", productId);
                    errors.add(error);
                    errmsgs.add(product == null ? "有商品已下架" : product.get("title").getAsString() + "已售罄");
                    continue;
                }
                if (listed.add(productId)) {
                    items.add(product(product, shop));
                }
                if (count > stock) {
                    errmsgs.add(product.get("title").getAsString() + "库存不足，仅剩" + stock + "份");
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.add("errors", errors);
            data.add("errmsgs", errmsgs);
            return data;
        });
    }

    private static boolean is(JsonElement element, String field, String value) {
        JsonElement got = element.getAsJsonObject().get(field);
        return got != null && got.getAsString().equals(value);
    }

    static JsonObject shop(Store store, String shopId) {
        JsonObject shop = store.find("waimai_shops", "shop_id", shopId);
        if (shop == null) {
            throw new Refused("店铺不存在");
        }
        return shop;
    }

    static JsonObject spec(JsonObject product, String specId) {
        if (product.has("specs")) {
            for (JsonElement spec : product.getAsJsonArray("specs")) {
                if (is(spec, "spec_id", specId)) {
                    return spec.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A product as the app reads it: its own fields and the shop's delivery notes. */
    static JsonObject product(JsonObject stored, JsonObject shop) {
        JsonObject product = stored.deepCopy();
        product.remove("sub_cate");
        for (String field : DELIVERY_FIELDS) {
            product.add(field, shop.get(field));
        }
        return product;
    }

    /** A category's goods in sub-categories: [{title, products}] in the order they are stored. */
    private static JsonArray groups(Store store, JsonObject shop, String cateId) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : store.list("waimai_products")) {
            JsonObject product = element.getAsJsonObject();
            if (is(product, "shop_id", shop.get("shop_id").getAsString()) && is(product, "cate_id", cateId)) {
                groups.computeIfAbsent(product.get("sub_cate").getAsString(), title -> new JsonArray()).add(product(product, shop));
            }
        }
        JsonArray result = new JsonArray();
        groups.forEach((title, products) -> {
            JsonObject group = new JsonObject();
            group.addProperty("title", title);
            group.add("products", products);
            result.add(group);
        });
        return result;
    }
}
