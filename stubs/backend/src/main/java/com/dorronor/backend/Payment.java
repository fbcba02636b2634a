// Backend stand-in: answers paying (client/payment/*, client/member/money) and the saved cards (client/member/card/*).
package com.dorronor.backend;

import static com.dorronor.backend.Store.money;
import static com.dorronor.backend.Store.num;
import static com.dorronor.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Paying: the balance, orders, delivery cards and red-packet packages, and the saved cards. The
 * balance ("money") pays at once; another method opens a payment that the payment service (Stripe)
 * has to complete, and the answer carries what the app confirms it with.
 */
class Payment {
    private static final List<String> SERVICE = Arrays.asList("stripe", "StripeAlipay", "StripeWxpay", "paypal", "friend");
    private static final List<String> KINDS = Arrays.asList("waimai", "paotui");
    private static final String[] CARD_FIELDS = {"card_id", "card_type", "card_name", "card_number", "exp_month", "exp_year", "cvc", "fee"};

    static void register(Backend backend) {
        backend.on("client/member/money", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("money", str(r.user(), "money"));
            return data;
        });
        backend.on("client/payment/order", r -> {
            JsonObject user = r.user();
            JsonObject order = r.store.find("orders", "order_id", r.need("order_id"));
            // The pay screen names the kind (the order's type): waimai, paotui, or mall for every other order.
            String kind = order == null ? "" : KINDS.contains(str(order, "type")) ? str(order, "type") : "mall";
            if (order == null || !uid(user).equals(str(order, "uid")) || !r.str("from").equals(kind)) {
                throw new Refused("订单不存在");
            }
            if ("1".equals(str(order, "pay_status"))) {
                throw new Refused("订单已支付");
            }
            return pay(r, user, order, "order:" + str(order, "order_id"), num(order, "paotui".equals(kind) ? "pei_amount" : "amount"));
        });
        backend.on("client/payment/peicard", r -> buy(r, "pei_cards", "card_id", "配送卡不存在"));
        backend.on("client/payment/hbPackage", r -> buy(r, "hb_packages", "package_id", "红包套餐不存在"));
        backend.on("client/member/card/index", r -> {
            String uid = uid(r.user());
            JsonArray cards = new JsonArray();
            for (JsonElement element : r.store.list("cards")) {
                JsonObject card = element.getAsJsonObject();
                if (uid.equals(str(card, "uid"))) {
                    JsonObject shown = new JsonObject();
                    for (String field : CARD_FIELDS) {
                        shown.addProperty(field, str(card, field));
                    }
                    cards.add(shown);
                }
            }
            return cards;
        });
        backend.on("client/member/card/unbind", r -> {
            r.store.list("cards").remove(card(r, r.user(), r.need("card_id")));
            return new JsonObject();
        });
        backend.on("client/payment/stripe/setup_intent", r -> {
            JsonObject setup = new JsonObject();
            setup.addProperty("uid", uid(r.user()));
            setup.addProperty("client_secret", "seti_" + r.store.list("setup_intents").size() + "_secret_" + UUID.randomUUID());
            r.store.list("setup_intents").add(setup);
            JsonObject data = new JsonObject();
            data.addProperty("client_secret", str(setup, "client_secret"));
            data.addProperty("key", str(config(r), "stripe_key"));
            return data;
        });
        backend.on("client/member/card/save", r -> {
            JsonObject user = r.user();
            String brand = r.str("brand");
            JsonObject card = new JsonObject();
            card.addProperty("card_id", r.store.nextId("cards", "card_id"));
            card.addProperty("uid", uid(user));
            card.addProperty("card_type", "mastercard".equals(brand) ? "2" : "amex".equals(brand) ? "3" : "1");
            card.addProperty("card_name", r.need("card_name"));
            card.addProperty("card_number", "**** **** **** " + r.need("last4"));
            card.addProperty("exp_month", r.need("expiryMonth"));
            card.addProperty("exp_year", r.need("expiryYear"));
            card.addProperty("cvc", "");
            card.addProperty("fee", str(config(r), "card_fee"));
            card.addProperty("payment_method_id", r.need("paymentMethodId"));
            r.store.list("cards").add(card);
            return new JsonObject();
        });
    }

    /** Buys the item of list that the request's idField names; it is the user's once paid. */
    private static Object buy(Request r, String list, String idField, String missing) {
        JsonObject user = r.user();
        JsonObject item = r.store.find(list, idField, r.str(idField));
        if (item == null) {
            throw new Refused(missing);
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("uid", uid(user));
        purchase.addProperty(idField, str(item, idField));
        purchase.addProperty("pay_status", "0");
        r.store.list(list + "_bought").add(purchase);
        return pay(r, user, purchase, list + ":" + str(item, idField), num(item, "price"));
    }

    /** The balance pays target at once (data null) and records it; another method answers what confirms it. */
    private static Object pay(Request r, JsonObject user, JsonObject target, String what, double amount) {
        String code = r.need("code");
        double money = num(user, "money");
        if ("money".equals(code)) {
            if (money < amount) {
                throw new Refused("余额不足");
            }
            user.addProperty("money", money(money - amount));
            JsonObject log = new JsonObject();
            log.addProperty("uid", uid(user));
            log.addProperty("intro", what.startsWith("order:") ? "订单支付" : what.startsWith("pei_cards:") ? "购买配送卡" : "购买红包套餐");
            log.addProperty("number", "-" + money(amount));
            log.addProperty("dateline", System.currentTimeMillis() / 1000);
            r.store.list("money_logs").add(log);
            target.addProperty("pay_status", "1");
            if (target.has("order_status")) {
                target.addProperty("order_status", "1");
            }
            return null;
        }
        if (!SERVICE.contains(code)) {
            throw new Refused("不支持的支付方式");
        }
        JsonObject payment = new JsonObject();
        if ("stripe".equals(code)) {
            JsonObject card = card(r, user, r.str("card_id"));
            payment.addProperty("card_id", str(card, "card_id"));
            amount += num(card, "fee");
        }
        boolean useMoney = "1".equals(r.str("use_money"));
        String id = r.store.nextId("payments", "payment_id");
        payment.addProperty("payment_id", id);
        payment.addProperty("uid", uid(user));
        payment.addProperty("for", what);
        payment.addProperty("code", code);
        payment.addProperty("use_money", useMoney ? "1" : "0");
        payment.addProperty("amount", money(useMoney ? Math.max(0, amount - money) : amount));
        payment.addProperty("status", "unpaid");
        // The client secret is made up here from the payment id and a random UUID instead of being
        // issued by Stripe, so Stripe itself would not recognise it.
        payment.addProperty("client_secret", "pi_" + id + "_secret_" + UUID.randomUUID());
        r.store.list("payments").add(payment);
        JsonObject data = new JsonObject();
        if ("friend".equals(code)) {
            data.addProperty("link", "waimai://pay/friend?payment_id=" + id);
        } else {
            data.addProperty("client_secret", str(payment, "client_secret"));
            data.addProperty("key", str(config(r), "stripe_key"));
        }
        return data;
    }

    private static JsonObject card(Request r, JsonObject user, String cardId) {
        if (cardId.isEmpty()) {
            throw new Refused("请选择信用卡");
        }
        for (JsonElement element : r.store.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (cardId.equals(str(card, "card_id")) && uid(user).equals(str(card, "uid"))) {
                return card;
            }
        }
        throw new Refused("银行卡不存在");
    }

    private static JsonObject config(Request r) {
        return r.store.db.getAsJsonObject("payment");
    }

    private static String uid(JsonObject user) {
        return str(user, "uid");
    }
}
