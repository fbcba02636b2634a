// Backend stand-in: answers the order lists and every order action (client/order/index, client/{waimai,paotui,mall}/order/*).
package com.dorronor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The user's orders of every type (waimai, paotui, mall, tangshi), with their statuses: 0 unpaid,
 * 1 waiting, 2 on the way, 3 delivered, 8 done, 5 refunding, 6 refunded, -1 cancelled. Each action
 * moves the stored order on and is refused in a status that does not allow it.
 */
class Orders {
    static final int PAGE_SIZE = 10;

    static void register(Backend backend) {
        backend.on("client/order/index", Orders::index);
        backend.on("client/waimai/order/detail", r -> view(r.store, order(r, "waimai")));
        backend.on("client/paotui/order/detail", r -> view(r.store, order(r, "paotui")));
        backend.on("client/waimai/order/chargeback", r -> act(r, "waimai", "-1", "订单已取消", "0", "1"));
        backend.on("client/waimai/order/remind", r -> remind(move(r, "waimai", null, "已催单", "1", "2")));
        backend.on("client/waimai/order/confirm", r -> act(r, "waimai", "8", "已确认收货", "2"));
        backend.on("client/waimai/order/payback", r -> {
            String reason = r.need("reason");
            move(r, "waimai", "5", "退款申请已提交", "8").addProperty("reason", reason);
            return new JsonObject();
        });
        backend.on("client/waimai/order/kefu", r -> {
            JsonObject order = order(r, "waimai");
            if (order.has("kefu")) {
                throw new Refused("已申请客服介入");
            }
            move(r, "waimai", null, "申请成功", "5").addProperty("kefu", "1");
            return new JsonObject();
        });
        backend.on("client/waimai/order/comment", r -> comment(r, "waimai"));
        backend.on("client/waimai/order/comment/detail", r -> {
            JsonObject comment = r.store.find("order_comments", "comment_id", r.need("comment_id"));
            if (comment == null || !comment.get("uid").getAsString().equals(r.user().get("uid").getAsString())) {
                throw new Refused("评价不存在");
            }
            JsonObject out = new JsonObject();
            for (String field : new String[]{"score", "pei_score", "content", "reply"}) {
                out.add(field, comment.get(field));
            }
            out.addProperty("time", time(comment.get("dateline").getAsLong()));
            return out;
        });
        backend.on("client/paotui/order/canel", r -> act(r, "paotui", "-1", "订单已取消", "0", "1"));
        backend.on("client/paotui/order/cui", r -> remind(move(r, "paotui", null, "已催单", "2")));
        backend.on("client/paotui/order/confirm", r -> act(r, "paotui", "8", "已确认收货", "3"));
        backend.on("client/paotui/order/comment", r -> comment(r, "paotui"));
        backend.on("client/paotui/order/create", Orders::createErrand);
        backend.on("client/mall/order/cancel", r -> act(r, "mall", "-1", "订单已取消", "0"));
        backend.on("client/mall/order/confirm", r -> act(r, "mall", "8", "已确认收货", "2"));
        backend.on("client/mall/order/delete", r -> {
            JsonObject order = move(r, "mall", null, "订单已删除", "8", "-1");
            r.store.list("orders").remove(order);
            return new JsonObject();
        });
        backend.on("client/mall/order/pintuan", r -> {
            JsonObject order = order(r, "mall");
            if (!order.has("group_id")) {
                throw new Refused("不是拼团订单");
            }
            return Mall.group(r, order);
        });
    }

    /** The user's orders, newest first, ten a page; status "1".."4" is a stage, a type name keeps one type. */
    private static Object index(Request r) {
        String uid = r.user().get("uid").getAsString();
        String status = r.str("status");
        int page = Math.max(1, Integer.parseInt(r.str("page").isEmpty() ? "1" : r.str("page")));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(uid) && (status.isEmpty() || status.equals(stage(o)) || status.equals(o.get("type").getAsString()))) {
                mine.add(o);
            }
        }
        // Newest first; of orders placed in the same second, the one stored last.
        Collections.reverse(mine);
        mine.sort((a, b) -> Long.compare(b.get("dateline").getAsLong(), a.get("dateline").getAsLong()));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            items.add(view(r.store, mine.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** The list filter an order falls under: 1 to pay, 2 to receive, 3 to evaluate, 4 refunds. */
    static String stage(JsonObject o) {
        return switch (o.get("order_status").getAsString()) {
            case "0" -> "1";
            case "1", "2", "3" -> "2";
            case "8" -> commented(o) ? "" : "3";
            case "5", "6" -> "4";
            default -> "";
        };
    }

    private static boolean commented(JsonObject o) {
        return o.has("comment_id") && !o.get("comment_id").getAsString().isEmpty();
    }

    /** The order as the app reads it: the stored fields plus its status text, buttons and links. */
    static JsonObject view(Store store, JsonObject o) {
        JsonObject out = o.deepCopy();
        for (String kept : new String[]{"uid", "remind", "reason", "kefu"}) {
            out.remove(kept);
        }
        String type = o.get("type").getAsString(), status = o.get("order_status").getAsString(), id = o.get("order_id").getAsString();
        out.addProperty("msg", switch (status) {
            case "0" -> "待付款";
            case "1" -> "mall".equals(type) ? "待发货" : "待接单";
            case "2" -> "mall".equals(type) ? "待收货" : "配送中";
            case "3" -> "已送达";
            case "5" -> "退款中";
            case "6" -> "已退款";
            case "8" -> "已完成";
            default -> "已取消";
        });
        out.addProperty("btn", buttons(o, type, status));
        out.addProperty("time", time(o.get("dateline").getAsLong()));
        if (o.has("products")) {
            JsonArray lines = new JsonArray();
            for (JsonElement group : o.getAsJsonArray("products")) {
                for (JsonElement p : group.getAsJsonObject().getAsJsonArray("product")) {
                    lines.add(p.getAsJsonObject().get("product_name").getAsString() + " x" + p.getAsJsonObject().get("number").getAsString());
                }
            }
            out.add("product", lines);
        }
        String web = store.db.get("web_root").getAsString();
        if ("mall".equals(type)) {
            JsonObject links = new JsonObject();
            for (String page : new String[]{"order_detail", "tuikuan", "tuikuan_info", "pingjia", "cha_pingjia", "cut_detail"}) {
                links.addProperty(page, web + "/mall/" + page + "?order_id=" + id);
            }
            out.add("link_urls", links);
        } else if ("waimai".equals(type)) {
            out.addProperty("refund_url", web + "/waimai/refund?order_id=" + id);
        } else if ("tangshi".equals(type)) {
            out.addProperty("link", web + "/tangshi/detail?order_id=" + id);
        }
        return out;
    }

    /** The actions an order allows now, as the list's buttons name them. */
    private static String buttons(JsonObject o, String type, String status) {
        boolean done = commented(o);
        String from = o.has("from") ? o.get("from").getAsString() : "";
        return switch (type + status) {
            case "waimai0" -> "waimai_topay,waimai_CancleOrder2";
            case "waimai1" -> "waimai_reminder,waimai_CancleOrder";
            case "waimai2" -> "waimai_reminder,waimai_confirm";
            case "waimai8" -> (done ? "waimai_lookevaluate" : "waimai_toevaluate") + ",waimai_again,waimai_refundorder";
            case "waimai5" -> o.has("kefu") ? "waimai_refund_detail" : "waimai_refund_detail,waimai_kefu";
            case "waimai6" -> "waimai_refund_detail,waimai_again";
            case "waimai-1" -> "waimai_again";
            case "paotui0" -> "run_pay,run_cancel";
            case "paotui1" -> "run_cancel";
            case "paotui2" -> "run_cui";
            case "paotui3" -> "run_confirm";
            case "paotui8" -> done ? "run_again" : "run_comment,run_again";
            case "paotui-1" -> "run_again";
            case "mall0" -> "pay,cancel";
            case "mall1", "mall2" -> (o.has("pick_code") ? "show_code," : "") + (Set.of("pintuan", "cut").contains(from) ? "share," : "")
                    + ("mall1".equals(type + status) ? "refund" : "confirm");
            case "mall8" -> (done ? "show_comment" : "comment") + ",del";
            case "mall5" -> "refund_rate";
            case "mall-1" -> "del";
            default -> "";
        };
    }

    static String time(long dateline) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(dateline * 1000));
    }

    /** The user's own order of that type named by order_id. */
    private static JsonObject order(Request r, String type) {
        JsonObject order = r.store.find("orders", "order_id", r.need("order_id"));
        if (order == null || !order.get("type").getAsString().equals(type)
                || !order.get("uid").getAsString().equals(r.user().get("uid").getAsString())) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    /** Counts a reminder to hurry. */
    private static Object remind(JsonObject order) {
        order.addProperty("remind", order.has("remind") ? order.get("remind").getAsInt() + 1 : 1);
        return new JsonObject();
    }

    private static Object act(Request r, String type, String status, String message, String... from) {
        move(r, type, status, message, from);
        return new JsonObject();
    }

    /** Moves the order to status (null keeps it) when its status is one of from; refused otherwise. */
    private static JsonObject move(Request r, String type, String status, String message, String... from) {
        JsonObject order = order(r, type);
        if (!List.of(from).contains(order.get("order_status").getAsString())) {
            throw new Refused("当前订单状态不能进行此操作");
        }
        if (status != null) {
            order.addProperty("order_status", status);
        }
        r.message = message;
        return order;
    }

    private static Object comment(Request r, String type) {
        JsonObject order = order(r, type);
        if (!"8".equals(order.get("order_status").getAsString()) || commented(order)) {
            throw new Refused("该订单不能评价");
        }
        int score = Integer.parseInt(r.need("score"));
        if (score < 1 || score > 5) {
            throw new Refused("请选择评分");
        }
        JsonObject comment = new JsonObject();
        String id = r.store.nextId("order_comments", "comment_id");
        comment.addProperty("comment_id", id);
        comment.addProperty("order_id", order.get("order_id").getAsString());
        comment.addProperty("uid", order.get("uid").getAsString());
        comment.addProperty("score", score);
        comment.addProperty("pei_score", r.str("pei_score"));
        comment.addProperty("content", r.str("content"));
        comment.addProperty("reply", "");
        comment.addProperty("dateline", System.currentTimeMillis() / 1000);
        r.store.list("order_comments").add(comment);
        order.addProperty("comment_id", id);
        r.message = "评价成功";
        return new JsonObject();
    }

    /** A new errand (from "mai" buy or "song" deliver), unpaid; the fee is the base fee plus the tip. */
    private static Object createErrand(Request r) {
        String from = r.need("from");
        if (!Set.of("mai", "song").contains(from)) {
            throw new Refused("缺少参数 from");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", r.store.nextId("orders", "order_id"));
        order.addProperty("uid", r.user().get("uid").getAsString());
        order.addProperty("type", "paotui");
        order.addProperty("from", from);
        order.addProperty("order_status", "0");
        JsonArray product = new JsonArray();
        product.add(r.need("product"));
        order.add("product", product);
        for (String field : new String[]{"m_addr", "s_addr", "s_phone"}) {
            order.addProperty(field, r.need(field));
        }
        order.addProperty("m_phone", "song".equals(from) ? r.need("m_phone") : "");
        double tip = r.str("xiaofei").isEmpty() ? 0 : Double.parseDouble(r.str("xiaofei"));
        order.addProperty("pei_amount", String.format(Locale.ROOT, "%.2f", r.store.db.get("paotui_fee").getAsDouble() + tip));
        order.addProperty("dateline", System.currentTimeMillis() / 1000);
        r.store.list("orders").add(order);
        JsonObject out = new JsonObject();
        out.add("order_id", order.get("order_id"));
        out.add("pei_amount", order.get("pei_amount"));
        return out;
    }
}
