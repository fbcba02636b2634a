// Backend stand-in: answers the takeaway search and checkout (client/waimai/shop/search, client/waimai/order/preinfo and create).
package com.dorronor.backend;

import static com.dorronor.backend.Store.money;
import static com.dorronor.backend.Store.num;
import static com.dorronor.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The takeaway search, and checkout: an order priced from the cart lines, then created unpaid. */
class Cart {
    static void register(Backend backend) {
        backend.on("client/waimai/shop/search", Cart::search);
        backend.on("client/waimai/order/preinfo", r -> order(r, false));
        backend.on("client/waimai/order/create", r -> order(r, true));
    }

    private static Object search(Request r) {
        String keyword = r.need("keyword").toLowerCase(Locale.ROOT);
        JsonArray shops = new JsonArray();
        for (JsonElement element : r.store.list("waimai_shops")) {
            JsonObject shop = element.getAsJsonObject();
            if (shop.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                JsonObject found = new JsonObject();
                for (String field : new String[]{"shop_id", "title", "logo", "min_amount", "freight"}) {
                    found.add(field, shop.get(field));
                }
                shops.add(found);
            }
        }
        JsonArray products = new JsonArray();
        for (JsonElement element : r.store.list("waimai_products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                products.add(WaimaiShop.product(product, WaimaiShop.shop(r.store, product.get("shop_id").getAsString())));
            }
        }
        JsonObject data = new JsonObject();
        data.add("shops", shops);
        data.add("products", products);
        return data;
    }

    /** One cart line "product_id[:spec_id]:count&attr": the product, what its price and stock come from, the count. */
    private record Line(JsonObject product, JsonObject priced, int count) {
    }

    /**
     * The order of products ("line,line,..."): goods at their price, discounted goods beyond the
     * shop's quota at the old price, the package fee, and the delivery fee unless the goods reach
     * the shop's reduce_amount. Created, it is stored unpaid and the stock goes down.
     */
    private static Object order(Request r, boolean create) {
        JsonObject user = r.user();
        JsonObject shop = WaimaiShop.shop(r.store, r.need("shop_id"));
        if (!"1".equals(str(shop, "yysj_status")) || !"1".equals(str(shop, "yy_status"))) {
            throw new Refused("商家已打烊");
        }
        List<Line> lines = new ArrayList<>();
        for (String entry : r.need("products").split(",")) {
            String[] parts = entry.split("&", 2)[0].split(":");
            JsonObject product = r.store.find("waimai_products", "product_id", parts[0]);
            JsonObject priced = product == null || !str(shop, "shop_id").equals(str(product, "shop_id")) ? null
                    : parts.length < 3 ? product : WaimaiShop.spec(product, parts[1]);
            if (priced == null) {
                throw new Refused("有商品已下架");
            }
            int count = Integer.parseInt(parts[parts.length - 1]);
            if (count > priced.get("sale_sku").getAsInt()) {
                throw new Refused(str(product, "title") + "库存不足");
            }
            lines.add(new Line(product, priced, count));
        }
        lines.sort(Comparator.comparingDouble((Line line) -> -num(line.priced, "diffprice")));
        int quota = (int) num(shop, "quota") == 0 ? Integer.MAX_VALUE : (int) num(shop, "quota");
        JsonArray ordered = new JsonArray();
        double goods = 0, packages = 0;
        for (Line line : lines) {
            int discounted = "0".equals(str(line.priced, "is_discount")) ? 0 : Math.min(quota, line.count);
            quota -= discounted;
            for (int part = 0; part < 2; part++) {
                int number = part == 0 ? discounted : line.count - discounted;
                if (number == 0) {
                    continue;
                }
                String price = str(line.priced, part == 0 ? "price" : "oldprice");
                boolean spec = line.priced != line.product;
                JsonObject item = new JsonObject();
                item.addProperty("product_id", str(line.product, "product_id"));
                item.addProperty("product_name", str(line.product, "title") + (spec ? "(" + str(line.priced, "spec_name") + ")" : ""));
                item.addProperty("number", String.valueOf(number));
                item.addProperty("price", price);
                item.addProperty("package_price", str(line.priced, "package_price"));
                item.addProperty("spec_id", spec ? str(line.priced, "spec_id") : "0");
                item.addProperty("spec_name", spec ? str(line.priced, "spec_name") : "");
                item.addProperty("sale_sku", line.priced.get("sale_sku").getAsInt());
                item.addProperty("huangou_id", "0");
                ordered.add(item);
                goods += Double.parseDouble(price) * number;
                packages += num(line.priced, "package_price") * number;
            }
        }
        if (goods < num(shop, "min_amount")) {
            throw new Refused("未达到起送金额");
        }
        double freight = "1".equals(str(shop, "is_reduce_pei")) && goods >= num(shop, "reduce_amount") ? 0 : num(shop, "freight");
        JsonObject order = new JsonObject();
        order.addProperty("uid", str(user, "uid"));
        order.addProperty("type", "waimai");
        order.addProperty("from", "waimai");
        order.addProperty("order_status", "0");
        order.addProperty("shop_id", str(shop, "shop_id"));
        order.addProperty("shop_title", str(shop, "title"));
        order.addProperty("shop_logo", str(shop, "logo"));
        order.addProperty("phone", str(shop, "phone"));
        order.addProperty("pei_type", r.str("pei_type"));
        order.addProperty("pei_amount", money(freight));
        order.addProperty("amount", money(goods + packages + freight));
        order.addProperty("spend_number", money(goods + packages + freight));
        order.addProperty("jifen_total", String.valueOf((int) goods));
        order.addProperty("pay_ltime", "15");
        order.addProperty("comment_id", "");
        JsonObject group = new JsonObject();
        group.add("product", ordered);
        JsonArray products = new JsonArray();
        products.add(group);
        order.add("products", products);
        if (!create) {
            return order;
        }
        if (r.str("address").isEmpty()) {
            throw new Refused("请选择收货地址");
        }
        order.addProperty("address", r.str("address"));
        order.addProperty("lng", r.str("lng"));
        order.addProperty("lat", r.str("lat"));
        order.addProperty("order_id", r.store.nextId("orders", "order_id"));
        order.addProperty("dateline", System.currentTimeMillis() / 1000);
        for (Line line : lines) {
            line.priced.addProperty("sale_sku", line.priced.get("sale_sku").getAsInt() - line.count);
        }
        r.store.list("orders").add(order);
        r.message = "下单成功";
        return order;
    }
}
