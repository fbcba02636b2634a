// Backend stand-in: answers the mine tab (client/member/info, client/app/info), the messages and the balance with its records.
package com.dorronor.backend;

import static com.dorronor.backend.Store.money;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/** The mine tab: the profile, the app's functions, the messages, and the balance with its records. */
class Mine {
    private static final String[] MESSAGE_TYPES = {"order", "other", "notice"};

    static void register(Backend backend) {
        backend.on("client/member/info", r -> {
            JsonObject user = r.user(), out = new JsonObject();
            for (String field : new String[]{"face", "nickname", "mobile", "money", "hongbao_count", "coupon_count", "gold", "jifen", "allow_tixian"}) {
                out.add(field, user.get(field));
            }
            int[] stages = new int[5];
            for (JsonElement e : r.store.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("uid").equals(user.get("uid"))) {
                    stages[Integer.parseInt("0" + Orders.stage(o))]++;
                }
            }
            out.addProperty("go_pay_count", String.valueOf(stages[1]));
            out.addProperty("go_receive_count", String.valueOf(stages[2]));
            out.addProperty("order_comment_count", String.valueOf(stages[3]));
            int unread = 0;
            for (String type : MESSAGE_TYPES) {
                unread += unread(messages(r, type));
            }
            out.addProperty("msg_new_count", String.valueOf(unread));
            String web = r.store.db.get("web_root").getAsString() + "/member/";
            for (String page : new String[]{"jifen_url", "hongbao_url", "coupon_url", "gold_link"}) {
                out.addProperty(page, web + page.substring(0, page.indexOf('_')));
            }
            return out;
        });
        backend.on("client/app/info", r -> r.store.db.get("app_info"));
        backend.on("client/member/msg/index", r -> {
            JsonObject out = new JsonObject();
            for (String type : MESSAGE_TYPES) {
                JsonArray list = messages(r, type);
                JsonObject summary = new JsonObject();
                summary.addProperty("read_count", String.valueOf(unread(list)));
                summary.add("msg", !"notice".equals(type) ? list : list.isEmpty() ? null : list.get(0));
                out.add(type + "_msg", summary);
            }
            return out;
        });
        backend.on("client/member/msg/items", r -> {
            JsonObject out = new JsonObject();
            out.add("items", messages(r, r.str("type")));
            return out;
        });
        backend.on("client/member/msg/readmsg", r -> {
            JsonObject message = r.store.find("messages", "message_id", r.need("message_id"));
            if (message == null || !message.get("uid").equals(r.user().get("uid"))) {
                throw new Refused("消息不存在");
            }
            message.addProperty("is_read", "1");
            return null;
        });
        backend.on("client/member/money/log", r -> {
            JsonObject user = r.user(), out = new JsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement e : r.store.list("money_logs")) {
                JsonObject log = e.getAsJsonObject();
                if (log.get("uid").equals(user.get("uid"))) {
                    JsonObject shown = new JsonObject();
                    shown.add("intro", log.get("intro"));
                    shown.add("number", log.get("number"));
                    shown.addProperty("time", Orders.time(log.get("dateline").getAsLong()));
                    items.add(shown);
                }
            }
            out.add("money", user.get("money"));
            out.add("items", reversed(items));
            return out;
        });
        backend.on("client/member/money/tixian", r -> {
            JsonObject user = r.user();
            if (!"1".equals(user.get("allow_tixian").getAsString())) {
                throw new Refused("暂不支持提现");
            }
            double amount, money = user.get("money").getAsDouble();
            try {
                amount = Double.parseDouble(r.need("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new Refused("请输入提现金额");
            }
            if (amount > money) {
                throw new Refused("余额不足");
            }
            user.addProperty("money", money(money - amount));
            JsonObject log = new JsonObject();
            log.add("uid", user.get("uid"));
            log.addProperty("intro", "提现");
            log.addProperty("number", String.format(Locale.US, "-%.2f", amount));
            log.addProperty("dateline", System.currentTimeMillis() / 1000);
            r.store.list("money_logs").add(log);
            r.message = "提现申请已提交";
            return null;
        });
    }

    /** The user's messages of the type, newest first, as MessageBean reads them. */
    private static JsonArray messages(Request r, String type) {
        JsonElement uid = r.user().get("uid");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.store.list("messages")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            if (message.remove("uid").equals(uid) && (type.isEmpty() || message.remove("type").getAsString().equals(type))) {
                list.add(message);
            }
        }
        return reversed(list);
    }

    private static int unread(JsonArray messages) {
        int count = 0;
        for (JsonElement m : messages) {
            count += "1".equals(m.getAsJsonObject().get("is_read").getAsString()) ? 0 : 1;
        }
        return count;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }
}
